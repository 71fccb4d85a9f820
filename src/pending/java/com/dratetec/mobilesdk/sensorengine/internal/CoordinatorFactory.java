package com.dratetec.mobilesdk.sensorengine.internal;

import com.dratetec.mobilesdk.sensorengineinterface.internal.TickFileStore;

import javax.inject.Provider;

import unnamed.ProviderFactory2;

public final class CoordinatorFactory implements ProviderFactory2 {
    public final Provider collectors;
    public final Provider uploader;

    /**
     * The first argument is typed ProviderFactory2 but is stored as a plain Provider.
     */
    public CoordinatorFactory(ProviderFactory2 provider, Provider provider2) {
        this.collectors = provider;
        this.uploader = provider2;
    }

    @Override
    public final Object get() {
        // The first provider must yield a TickFileStore and the second a TickFileApi.
        return new TickFileUploader((TickFileStore) this.collectors.get(), (TickFileApi) this.uploader.get());
    }
}
