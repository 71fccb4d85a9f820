/*
 * Holds one shared SharedFactory, created at class initialization.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public abstract class SharedHolder {

    public static final SharedFactory INSTANCE = new SharedFactory();
}
