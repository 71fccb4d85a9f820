package com.dratetec.mobilesdk.sensorengine.internal;

import unnamed.ProviderFactory2;

/**
 * Returns a new PlaceholderHolder on every get; nothing is cached.
 */
public final class PlaceholderHolderFactory implements ProviderFactory2 {
    @Override
    public final Object get() {
        return new PlaceholderHolder();
    }

}
