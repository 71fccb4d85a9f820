/*
 * Holds one shared SensorCodesProvider instance, created once at class initialization.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public abstract class AbstractSensorCodes {
    public static final SensorCodesProvider INSTANCE = new SensorCodesProvider();
}
