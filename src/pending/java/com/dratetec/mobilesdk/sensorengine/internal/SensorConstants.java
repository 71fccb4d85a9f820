/*
 * Holds one shared SettingsViewModel instance, created once at class initialization.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public abstract class SensorConstants {
    public static final SettingsViewModel INSTANCE = new SettingsViewModel();
}
