package com.dratetec.mobilesdk.sensorengine.internal;

/**
 * Holds one shared FactoryStub, created when this class initializes.
 */
public abstract class SensorEngineHolder22 {
    public static final FactoryStub INSTANCE = new FactoryStub();
}
