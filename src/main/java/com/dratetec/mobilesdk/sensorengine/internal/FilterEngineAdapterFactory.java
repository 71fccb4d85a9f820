package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import javax.inject.Provider;

public final class FilterEngineAdapterFactory implements Provider {

    public final Provider provider;

    public FilterEngineAdapterFactory(Provider provider) {
        this.provider = provider;
    }

    @Override
    public final Object get() {
        FilterEngine2 filter = (FilterEngine2) provider.get();
        return new FilterEngineAdapter(filter);
    }
}
