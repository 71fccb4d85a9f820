package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import unnamed.ProviderFactory2;

/**
 * Produces a new UbiGeofencingSensorFactory per get from the geofencing dependency provider.
 */
public final class ProcessorFactory2 implements ProviderFactory2 {
    public final Provider geofencingDependencyProvider;

    public ProcessorFactory2(Provider geofencingDependencyProvider) {
        this.geofencingDependencyProvider = geofencingDependencyProvider;
    }

    @Override
    public final Object get() {
        return new UbiGeofencingSensorFactory((GeofencingDependency) this.geofencingDependencyProvider.get());
    }

}
