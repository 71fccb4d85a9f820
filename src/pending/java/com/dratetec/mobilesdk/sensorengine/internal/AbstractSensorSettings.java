/*
 * Holds one shared SensorSettingsProvider instance, created once at class initialization.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public abstract class AbstractSensorSettings {
    public static final SensorSettingsProvider INSTANCE = new SensorSettingsProvider();
}
