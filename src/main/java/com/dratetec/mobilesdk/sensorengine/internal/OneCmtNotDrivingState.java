package com.dratetec.mobilesdk.sensorengine.internal;

/** The one-CMT recorder's not-driving state (written from its caller `DrivingStateCollector`, beside `OneCmtDrivingState`). */
public final class OneCmtNotDrivingState extends RecorderState {
    public static final OneCmtNotDrivingState oneCmtNotDriving = new OneCmtNotDrivingState();

    public OneCmtNotDrivingState() {
        super("ONE_CMT_NOT_DRIVING", 0);
    }
}
