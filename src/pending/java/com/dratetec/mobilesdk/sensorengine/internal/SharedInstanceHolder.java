/*
 * Holds one shared SensorSettingsFactory, created when the class is initialized.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public abstract class SharedInstanceHolder {
    public static final SensorSettingsFactory factory = new SensorSettingsFactory();

}
