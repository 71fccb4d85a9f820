package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider

import dagger.internal.Preconditions as nz6
import dagger.internal.Factory as wr2

class SensorSourceProvider2(private val sensorSourcesProvider: Provider<ServiceLocator>) : wr2<PollingFlowFactory> {
    /**
     * The ServiceLocator is fetched from the provider on every get() call and is not cached here.
     */
    override fun get(): PollingFlowFactory {
        return nz6.checkNotNullFromProvides(sensorSourcesProvider.get().getConfig())
    }
}
