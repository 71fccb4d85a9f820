/*
 * A Dagger factory that returns the provided LocationPermissionLevelProvider as the
 * LocationAccuracyStateProvider, failing if the provider yields null.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider
import dagger.internal.Preconditions as nz6
import dagger.internal.Factory as wr2

internal class LocationAccuracyStateProviderFactory(val provider: Provider<LocationPermissionLevelProvider>) :
        wr2<LocationAccuracyStateProvider> {

    override fun get(): LocationAccuracyStateProvider = nz6.checkNotNullFromProvides(provider.get())
}
