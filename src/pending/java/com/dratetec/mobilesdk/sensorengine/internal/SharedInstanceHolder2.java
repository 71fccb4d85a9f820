/*
 * Keeps a single DefaultFactory, built at class load, in INSTANCE.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public abstract class SharedInstanceHolder2 {
    public static final DefaultFactory INSTANCE = new DefaultFactory();
}
