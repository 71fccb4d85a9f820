package com.dratetec.mobilesdk.sensorengine.internal;

import android.content.Context;

import com.google.android.gms.location.GeofencingClient;

import javax.inject.Provider;

import unnamed.ProviderFactory2;

public final class GeofenceManagerProvider implements ProviderFactory2 {
    public final Provider contextProvider;
    public final Provider locationSettingsProvider;
    public final Provider eventDispatcherProvider;
    public final Provider geofencingClientProvider;

    public GeofenceManagerProvider(ProviderFactory2 provider, Provider provider2, Provider provider3, GeofencingClientFactory provider4) {
        this.contextProvider = provider;
        this.locationSettingsProvider = provider2;
        this.eventDispatcherProvider = provider3;
        this.geofencingClientProvider = provider4;
    }

    @Override
    public Object get() {
        return new GeofenceManager(
                (Context) this.contextProvider.get(),
                (PermissionChecker) this.locationSettingsProvider.get(),
                (LocationClientProvider) this.eventDispatcherProvider.get(),
                (GeofencingClient) this.geofencingClientProvider.get());
    }
}
