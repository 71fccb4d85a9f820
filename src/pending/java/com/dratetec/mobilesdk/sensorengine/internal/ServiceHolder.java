/*
 * Holds one shared ServiceFactory instance, created at class initialization.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public abstract class ServiceHolder {
    public static final ServiceFactory instance = new ServiceFactory();
}
