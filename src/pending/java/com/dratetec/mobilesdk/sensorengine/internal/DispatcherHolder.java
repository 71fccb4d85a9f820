package com.dratetec.mobilesdk.sensorengine.internal;

/**
 * Holds one shared SensorStreamFactory, created when the class is first initialized.
 */
public abstract class DispatcherHolder {

    public static final SensorStreamFactory factory = new SensorStreamFactory();

}
