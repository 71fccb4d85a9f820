/*
 * Creates a new GeofenceRequestManager on each get call from a Context, a GeofencingClient and a
 * HandlerProvider. Each of these is pulled from its own injected provider at that moment.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import android.content.Context;

import com.google.android.gms.location.GeofencingClient;

import javax.inject.Provider;

import javax.inject.Provider;

public final class GeofenceClientFactory2 implements Provider {
    public final Provider contextProvider;
    public final Provider geofencingClientProvider;
    public final Provider clockProvider;

    @Override
    public final Object get() {
        Context context = (Context) contextProvider.get();
        GeofencingClient client = (GeofencingClient) geofencingClientProvider.get();
        // The value from clockProvider must be a HandlerProvider, or this cast throws
        // ClassCastException.
        HandlerProvider clock = (HandlerProvider) clockProvider.get();
        return new GeofenceRequestManager(context, client, clock);
    }

    /**
     * The constructor takes a GeofencingClientProvider but stores it in a plain Provider field, so
     * that type must implement Provider.
     */
    public GeofenceClientFactory2(Provider contextProvider, GeofencingClientProvider geofencingClientProvider, Provider clockProvider) {
        this.contextProvider = contextProvider;
        this.geofencingClientProvider = geofencingClientProvider;
        this.clockProvider = clockProvider;
    }
}
