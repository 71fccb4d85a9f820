/*
 * Holds one shared HeldFactory, created at class initialization.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public abstract class FactoryInstanceHolder {

    public static final HeldFactory INSTANCE = new HeldFactory();
}
