package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import unnamed.LazyProvider;
import unnamed.ProviderFactory2;

public final class LazyProviderFactory implements ProviderFactory2 {
    public final Provider provider;

    public LazyProviderFactory(Provider provider) {
        this.provider = provider;
    }

    @Override
    public Object get() {
        return new ModelDownloadService(LazyProvider.lazy(this.provider));
    }
}
