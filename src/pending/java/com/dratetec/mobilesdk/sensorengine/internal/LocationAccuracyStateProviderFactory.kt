package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider
import unnamed.nz6
import unnamed.wr2

internal class LocationAccuracyStateProviderFactory(val provider: Provider<LocationPermissionLevelProvider>) :
        wr2 {

    /**
     * Each get() fetches a new value from the injected Provider before passing it to nz6.d.
     */
    override fun get(): LocationAccuracyStateProvider = nz6.d(provider.get())
}
