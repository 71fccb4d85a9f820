package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import unnamed.ProviderFactory2;

public final class PairProviderFactory implements ProviderFactory2 {
    public final Provider indexProvider;
    public final Provider entryProvider;

    /**
     * The first provider must yield a MovingConfigDependency and the second a
     * ConfigurationProvider.
     */
    public PairProviderFactory(Provider provider, Provider provider2) {
        this.indexProvider = provider;
        this.entryProvider = provider2;
    }

    @Override
    public final Object get() {
        // Builds a new UbiMovingConfigFactory on every call.
        return new UbiMovingConfigFactory((MovingConfigDependency) this.indexProvider.get(), (ConfigurationProvider) this.entryProvider.get());
    }
}
