/*
 * Keeps one shared DataSourceFactory instance in a static field.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public abstract class DataSourceHolder {
    public static final DataSourceFactory instance = new DataSourceFactory();
}
