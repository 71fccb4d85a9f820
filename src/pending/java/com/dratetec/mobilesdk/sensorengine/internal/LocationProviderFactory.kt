package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider

import unnamed.nz6
import unnamed.wr2

class LocationProviderFactory(
    private val provider: Provider<LocationSource>
): wr2<ConfigFlowSource<GPSConfiguration?>> {
    /**
     * Resolves the LocationSource from the provider on every call before passing it on.
     */
    override fun get(): ConfigFlowSource<GPSConfiguration?> {
        val locationProvider = provider.get()
        return nz6.d(locationProvider)
    }
}
