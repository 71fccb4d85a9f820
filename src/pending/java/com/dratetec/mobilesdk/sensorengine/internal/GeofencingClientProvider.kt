package com.dratetec.mobilesdk.sensorengine.internal

import android.content.Context
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.LocationServices
import javax.inject.Provider
import unnamed.nz6
import unnamed.wr2

internal class GeofencingClientProvider(private val contextProvider: Provider<Context>) : wr2 {
    /**
     * Context is fetched on each call, so every get builds a client from the current context.
     */
    public override fun get(): GeofencingClient =
        nz6.d(LocationServices.getGeofencingClient(contextProvider.get()))
}
