package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider
import dagger.internal.Preconditions as nz6
import dagger.internal.Factory as wr2

internal class SensorDataSourceFactory(
    private val provider: Provider<ServiceLocator>
) : wr2<PollingDataSource<*>> {
    override fun get(): PollingDataSource<*> {
        // Reads identity from the locator on each call, and a wrong type fails the cast.
        return nz6.checkNotNullFromProvides(provider.get().getIdentity()) as PollingDataSource<*>
    }
}
