/*
 * One shared BaseSensorHolder subclass instance, built with superclass argument 0, adding no
 * members.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public final class ActivityRecognitionSentinel extends BaseSensorHolder {
    public static final ActivityRecognitionSentinel INSTANCE = new ActivityRecognitionSentinel();

    public ActivityRecognitionSentinel() {
        super(0);
    }
}
