/*
 * Holds one shared DefaultHbProvider, created when this class loads.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public abstract class DefaultHbProviderHolder {
    public static final DefaultHbProvider instance = new DefaultHbProvider();
}
