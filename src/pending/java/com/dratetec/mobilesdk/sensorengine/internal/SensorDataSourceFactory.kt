package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider
import unnamed.nz6
import unnamed.wr2

internal class SensorDataSourceFactory(
    private val provider: Provider<ServiceLocator>
) : wr2 {
    override fun get(): PollingDataSource {
        // Reads identity from the locator on each call, and a wrong type fails the cast.
        return nz6.d(provider.get().identity) as PollingDataSource
    }
}
