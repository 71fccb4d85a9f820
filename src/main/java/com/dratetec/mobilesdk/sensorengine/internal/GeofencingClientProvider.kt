/*
 * Dagger factory for a GeofencingClient built from the provided Context; get asks LocationServices
 * every time without caching, and checkNotNullFromProvides throws if it gets null.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.content.Context
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.LocationServices
import javax.inject.Provider
import dagger.internal.Preconditions
import dagger.internal.Factory

internal class GeofencingClientProvider(private val contextProvider: Provider<Context>) : Factory<GeofencingClient> {
    public override fun get(): GeofencingClient =
        Preconditions.checkNotNullFromProvides(LocationServices.getGeofencingClient(contextProvider.get()))
}
