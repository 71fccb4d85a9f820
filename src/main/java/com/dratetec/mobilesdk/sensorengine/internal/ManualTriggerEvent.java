/*
 * Shared RecorderState INSTANCE labelled "MANUAL", with 0 as its second constructor argument.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public final class ManualTriggerEvent extends RecorderState {
    public static final ManualTriggerEvent INSTANCE = new ManualTriggerEvent();

    public ManualTriggerEvent() {
        super("MANUAL", 0);
    }
}
