/*
 * Holds one shared ConsumerFactory instance, created at class initialization.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public abstract class ConsumerHolder {
    public static final ConsumerFactory instance = new ConsumerFactory();
}
