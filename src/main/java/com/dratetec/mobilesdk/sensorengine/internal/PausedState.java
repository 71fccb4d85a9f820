/*
 * Recorder state named PAUSED, shared through a static instance with argument 0.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public final class PausedState extends RecorderState {
    public static final PausedState paused = new PausedState();

    public PausedState() {
        super("PAUSED", 0);
    }
}
