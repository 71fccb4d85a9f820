package com.dratetec.mobilesdk.sensorengine.internal;

/**
 * Holds one shared GsonFactory2, created when the class is first initialized.
 */
public abstract class FactoryHolder {
    public static final GsonFactory2 factory = new GsonFactory2();
}
