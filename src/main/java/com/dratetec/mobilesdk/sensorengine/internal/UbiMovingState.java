/*
 * Single shared recorder state built with the label UBI_MOVING and the number 0.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public final class UbiMovingState extends RecorderState {
    public static final UbiMovingState INSTANCE = new UbiMovingState();

    public UbiMovingState() {
        super("UBI_MOVING", 0);
    }

}
