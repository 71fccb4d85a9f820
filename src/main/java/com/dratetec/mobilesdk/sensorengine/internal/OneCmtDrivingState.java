/*
 * Recorder state named ONE_CMT_DRIVING, shared through a static instance built with base argument
 * 0.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public final class OneCmtDrivingState extends RecorderState {
    public static final OneCmtDrivingState oneCmtDriving = new OneCmtDrivingState();

    public OneCmtDrivingState() {
        super("ONE_CMT_DRIVING", 0);
    }
}
