/*
 * Provider that creates a new LocationCollector on every get call, pulling a location data
 * builder, a config flow source and a time provider from injected providers.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import javax.inject.Provider;

public final class LocationCollectorFactory implements Provider {
    public final Provider locationDataBuilderProvider;
    public final Provider configFlowSourceProvider;
    public final Provider timeProviderProvider;

    public LocationCollectorFactory(Provider locationDataBuilderProvider, Provider configFlowSourceProvider, Provider timeProviderProvider) {
        this.locationDataBuilderProvider = locationDataBuilderProvider;
        this.configFlowSourceProvider = configFlowSourceProvider;
        this.timeProviderProvider = timeProviderProvider;
    }

    @Override
    public final Object get() {
        // Arguments are fetched left to right and cast; a provider of the wrong type throws
        // ClassCastException here.
        return new LocationCollector((LocationDataBuilder) this.locationDataBuilderProvider.get(), (ConfigFlowSource) this.configFlowSourceProvider.get(), (TimeProvider) this.timeProviderProvider.get());
    }
}
