package com.dratetec.mobilesdk.sensorengine.internal;

import unnamed.ProviderFactory2;

/**
 * Returns a new FilterEngineConfigFactory on every get; nothing is cached.
 */
public final class FilterEngineConfigFactoryProvider implements ProviderFactory2 {
    @Override
    public final Object get() {
        return new FilterEngineConfigFactory();
    }

}
