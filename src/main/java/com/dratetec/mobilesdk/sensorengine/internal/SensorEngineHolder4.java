package com.dratetec.mobilesdk.sensorengine.internal;

/**
 * Holds one shared SimpleFactory, created when this class initializes.
 */
public abstract class SensorEngineHolder4 {
    public static final SimpleFactory INSTANCE = new SimpleFactory();
}
