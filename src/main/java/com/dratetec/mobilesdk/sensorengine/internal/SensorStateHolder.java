/*
 * Keeps one shared EmptyProviderFactory instance in a static field.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public abstract class SensorStateHolder {
    public static final EmptyProviderFactory instance = new EmptyProviderFactory();
}
