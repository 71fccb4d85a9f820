package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import unnamed.ProviderFactory2;

/**
 * Builds a new UbiRequestBuilder on every get(), fetching both dependencies from their providers
 * at that call.
 */
public final class UbiRequestBuilderFactory implements ProviderFactory2 {
    public final Provider dependencyProvider;
    public final Provider locationHolderProvider;

    @Override
    public final Object get() {
        UbiRequestDependency dependency = (UbiRequestDependency) dependencyProvider.get();
        LocationHolder locationHolder = (LocationHolder) locationHolderProvider.get();
        return new UbiRequestBuilder(dependency, locationHolder);
    }

    public UbiRequestBuilderFactory(Provider dependencyProvider, Provider locationHolderProvider) {
        this.dependencyProvider = dependencyProvider;
        this.locationHolderProvider = locationHolderProvider;
    }
}
