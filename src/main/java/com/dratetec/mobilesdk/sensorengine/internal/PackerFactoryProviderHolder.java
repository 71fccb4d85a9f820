/*
 * Keeps one static PackerFactoryProvider for reuse wherever this holder is referenced.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public abstract class PackerFactoryProviderHolder {
    public static final PackerFactoryProvider packerFactoryProvider = new PackerFactoryProvider();
}
