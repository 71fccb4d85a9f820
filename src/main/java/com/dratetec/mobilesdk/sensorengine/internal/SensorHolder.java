/*
 * Keeps one shared StateFactory instance in a static field.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public abstract class SensorHolder {
    public static final StateFactory instance = new StateFactory();
}
