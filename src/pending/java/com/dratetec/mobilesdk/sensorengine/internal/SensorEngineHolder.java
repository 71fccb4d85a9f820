package com.dratetec.mobilesdk.sensorengine.internal;

/**
 * Holds one shared BufferFactory, created when this class initializes.
 */
public abstract class SensorEngineHolder {
    public static final BufferFactory INSTANCE = new BufferFactory();
}
