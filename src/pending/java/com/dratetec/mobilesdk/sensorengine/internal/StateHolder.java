/*
 * Holds one shared SensorEngineFactory2, created when the class is initialized.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public abstract class StateHolder {
    public static final SensorEngineFactory2 factory = new SensorEngineFactory2();
}
