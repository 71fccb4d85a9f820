package com.dratetec.mobilesdk.sensorengine.internal;

/**
 * One shared PlaceholderHolderFactory, created when this class loads.
 */
public abstract class PlaceholderHolderFactoryHolder {
    public static final PlaceholderHolderFactory placeholderHolderFactory = new PlaceholderHolderFactory();

}
