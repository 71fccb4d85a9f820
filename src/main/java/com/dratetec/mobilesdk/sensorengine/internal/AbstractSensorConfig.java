/*
 * Holds one shared GsonProvider instance, created once when this class initializes.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public abstract class AbstractSensorConfig {
    public static final GsonProvider INSTANCE = new GsonProvider();
}
