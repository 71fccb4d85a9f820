package com.dratetec.mobilesdk.sensorengine.internal;

/**
 * Holds one shared GsonProvider3, created when this class initializes.
 */
public abstract class SensorEngineHolder3 {
    public static final GsonProvider3 INSTANCE = new GsonProvider3();
}
