/*
 * Holds one shared GsonConverterFactoryProvider instance, created once at class initialization.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public abstract class AbstractSensorFilters {
    public static final GsonConverterFactoryProvider INSTANCE = new GsonConverterFactoryProvider();
}
