/*
 * Holds one EngineFactory, created when this class is initialized.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public abstract class EngineFactoryHolder {
    public static final EngineFactory factory = new EngineFactory();
}
