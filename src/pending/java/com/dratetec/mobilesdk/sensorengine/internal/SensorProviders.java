/*
 * Holds one SimpleFactory2, created when this class is initialized.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public abstract class SensorProviders {
    public static final SimpleFactory2 factory = new SimpleFactory2();
}
