/*
 * Builds a LocationSensorSource lazily: the stored provider is read only inside get, so each call
 * receives whatever CoroutineScope that provider returns at that moment.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import javax.inject.Provider;
import kotlinx.coroutines.CoroutineScope;

/**
 * Creates a new LocationSensorSource per get from the single dependency provider.
 */
public final class SingleProviderFactory implements Provider {
    public final Provider dependencyProvider;

    public SingleProviderFactory(Provider dependencyProvider) {
        this.dependencyProvider = dependencyProvider;
    }

    @Override
    public final Object get() {
        // The provider must yield a CoroutineScope; any other type fails this cast when get is
        // called.
        return new LocationSensorSource((CoroutineScope) this.dependencyProvider.get());
    }

}
