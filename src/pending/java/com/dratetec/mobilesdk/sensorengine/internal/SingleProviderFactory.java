package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import unnamed.ProviderFactory2;
import unnamed.ki1;

/**
 * Creates a new LocationSensorSource per get from the single dependency provider.
 */
public final class SingleProviderFactory implements ProviderFactory2 {
    public final Provider dependencyProvider;

    public SingleProviderFactory(Provider dependencyProvider) {
        this.dependencyProvider = dependencyProvider;
    }

    @Override
    public final Object get() {
        return new LocationSensorSource((ki1) this.dependencyProvider.get());
    }

}
