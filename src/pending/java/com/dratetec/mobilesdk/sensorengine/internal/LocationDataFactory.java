package com.dratetec.mobilesdk.sensorengine.internal;

import android.location.LocationManager;

import javax.inject.Provider;

import unnamed.ProviderFactory2;

/**
 * Builds a new LocationSource on each get(). Every dependency is fetched from its provider at that
 * moment, so each provider's own scoping decides whether instances are shared.
 */
public final class LocationDataFactory implements ProviderFactory2 {
    public final Provider locationClientProvider;
    public final Provider locationManagerProvider;
    public final Provider clockProvider;
    public final Provider permissionRequesterProvider;

    @Override
    public final Object get() {
        // Each cast throws ClassCastException if a provider yields an unexpected type.
        LocationClientProvider locationClient = (LocationClientProvider) locationClientProvider.get();
        LocationManager manager = (LocationManager) locationManagerProvider.get();
        ClockProvider clock = (ClockProvider) clockProvider.get();
        PermissionRequester permissionRequester = (PermissionRequester) permissionRequesterProvider.get();
        return new LocationSource(locationClient, manager, clock, permissionRequester);
    }

    public LocationDataFactory(Provider locationClientProvider, Provider locationManagerProvider, Provider clockProvider, Provider permissionRequesterProvider) {
        this.locationClientProvider = locationClientProvider;
        this.locationManagerProvider = locationManagerProvider;
        this.clockProvider = clockProvider;
        this.permissionRequesterProvider = permissionRequesterProvider;
    }
}
