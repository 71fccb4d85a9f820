/*
 * Factory that returns the LocationSource from its provider, typed as a ConfigFlowSource of
 * nullable GPSConfiguration, and throws through checkNotNullFromProvides if that source is null.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider

import dagger.internal.Preconditions as nz6
import dagger.internal.Factory as wr2

class LocationProviderFactory(
    private val provider: Provider<LocationSource>
): wr2<ConfigFlowSource<GPSConfiguration?>> {
    override fun get(): ConfigFlowSource<GPSConfiguration?> {
        val locationProvider = provider.get()
        return nz6.checkNotNullFromProvides(locationProvider)
    }
}
