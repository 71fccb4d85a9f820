package com.dratetec.mobilesdk.sensorengine.internal

import android.content.Context
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.LocationServices
import javax.inject.Provider
import dagger.internal.Preconditions as nz6
import dagger.internal.Factory as wr2

internal class GeofencingClientProvider(private val contextProvider: Provider<Context>) : wr2<GeofencingClient> {
    /**
     * Context is fetched on each call, so every get builds a client from the current context.
     */
    public override fun get(): GeofencingClient =
        nz6.checkNotNullFromProvides(LocationServices.getGeofencingClient(contextProvider.get()))
}
