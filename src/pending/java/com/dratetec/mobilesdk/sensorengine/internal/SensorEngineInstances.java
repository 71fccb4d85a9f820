package com.dratetec.mobilesdk.sensorengine.internal;

/**
 * Holds one shared StatusReporterFactory, created when this class initializes.
 */
public abstract class SensorEngineInstances {
    public static final StatusReporterFactory INSTANCE = new StatusReporterFactory();
}
