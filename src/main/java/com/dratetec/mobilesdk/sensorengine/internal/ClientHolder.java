/*
 * Holds one shared SensorConfigFactory instance, created when the class initializes.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public abstract class ClientHolder {
    public static final SensorConfigFactory instance = new SensorConfigFactory();
}
