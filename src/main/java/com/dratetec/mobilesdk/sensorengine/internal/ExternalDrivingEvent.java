/*
 * Shared RecorderState INSTANCE labelled "EXT_DRIVING", passing 0 as the second constructor
 * argument.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public final class ExternalDrivingEvent extends RecorderState {
    public static final ExternalDrivingEvent INSTANCE = new ExternalDrivingEvent();

    public ExternalDrivingEvent() {
        super("EXT_DRIVING", 0);
    }
}
