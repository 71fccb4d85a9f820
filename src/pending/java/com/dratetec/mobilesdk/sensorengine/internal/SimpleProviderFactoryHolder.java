/*
 * Holds one shared SimpleProviderFactory, created when this class loads.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public abstract class SimpleProviderFactoryHolder {
    public static final SimpleProviderFactory instance = new SimpleProviderFactory();
}
