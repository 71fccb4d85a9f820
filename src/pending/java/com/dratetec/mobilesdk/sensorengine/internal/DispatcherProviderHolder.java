/*
 * Keeps one shared DispatcherProvider instance in a static field.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public abstract class DispatcherProviderHolder {
    public static final DispatcherProvider dispatcherProvider = new DispatcherProvider();
}
