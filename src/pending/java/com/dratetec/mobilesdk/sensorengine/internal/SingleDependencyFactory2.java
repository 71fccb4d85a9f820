package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import unnamed.ProviderFactory2;

public final class SingleDependencyFactory2 implements ProviderFactory2 {
    public final Provider configProvider;

    /**
     * The provider must yield a SensorConfig; the cast in get() enforces that.
     */
    public SingleDependencyFactory2(Provider provider) {
        this.configProvider = provider;
    }

    @Override
    public final Object get() {
        // A new RequiredPermissions on every call, with no caching.
        return new RequiredPermissions((SensorConfig) this.configProvider.get());
    }
}
