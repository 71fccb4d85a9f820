package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import unnamed.ProviderFactory2;

public final class FilterEngineClockAdapterFactory implements ProviderFactory2 {
    public final Provider filterEngineProvider;

    public FilterEngineClockAdapterFactory(Provider provider) {
        this.filterEngineProvider = provider;
    }

    /**
     * Builds a new FilterEngineClockAdapter on every call, around the provider's current
     * FilterEngine.
     */
    @Override
    public final Object get() {
        FilterEngine filterEngine = (FilterEngine) this.filterEngineProvider.get();
        return new FilterEngineClockAdapter(filterEngine);
    }
}
