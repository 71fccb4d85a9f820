/*
 * Holds one shared SensorBufferFactory, created when the class is initialized.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public abstract class ConfigHolder {
    public static final SensorBufferFactory factory = new SensorBufferFactory();
}
