package com.dratetec.mobilesdk.sensorengine.internal;

/**
 * The external detector's not-driving state (written from its callers `DrivingStateEmitter` and
 * `StateFactoryRouter`, in the form of {@link ExternalDrivingEvent}).
 */
public final class ExternalNotDrivingEvent extends RecorderState {
    public static final ExternalNotDrivingEvent INSTANCE = new ExternalNotDrivingEvent();

    public ExternalNotDrivingEvent() {
        super("EXT_NOT_DRIVING", 0);
    }
}
