package com.dratetec.mobilesdk.sensorengine.internal;

import com.google.gson.Gson;
import com.dratetec.mobilesdk.sensorengineinterface.internal.StringProvider;

import dagger.Lazy;

import javax.inject.Provider;

import unnamed.LazyProvider;
import unnamed.ProviderFactory2;

/**
 * Builds a new HeartbeatUploader on each get().
 */
public final class CollectorConfigFactory implements ProviderFactory2 {
    public final Provider dependencyProvider;
    public final Provider settingsProvider;
    public final Provider gsonProvider;

    public CollectorConfigFactory(Provider dependencyProvider, ProviderFactory2 settingsProvider,
                                  Provider gsonProvider) {
        this.dependencyProvider = dependencyProvider;
        this.settingsProvider = settingsProvider;
        this.gsonProvider = gsonProvider;
    }

    @Override
    public final Object get() {
        // The dependency is not resolved here; a new Lazy defers the provider call until first
        // use.
        Lazy service = LazyProvider.lazy(dependencyProvider);
        // The casts throw ClassCastException if a provider yields another type.
        return new HeartbeatUploader(service, (StringProvider) settingsProvider.get(), (Gson) gsonProvider.get());
    }
}
