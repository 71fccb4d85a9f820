package com.dratetec.mobilesdk.sensorengine.internal;

/**
 * The external drive detector's mode (written from its caller `ModeStateFactory`, in the form of
 * the other modes): its session runs on the external detector's state changer.
 */
public final class ExternalDetectorConfiguration extends AbstractSingletonBase {
    public static final ExternalDetectorConfiguration instance = new ExternalDetectorConfiguration();

    public ExternalDetectorConfiguration() {
        super(0);
    }
}
