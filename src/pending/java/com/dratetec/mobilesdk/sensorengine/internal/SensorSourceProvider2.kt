package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider

import unnamed.nz6
import unnamed.wr2

class SensorSourceProvider2(private val sensorSourcesProvider: Provider<ServiceLocator>) : wr2 {
    /**
     * The ServiceLocator is fetched from the provider on every get() call and is not cached here.
     */
    override fun get(): PollingFlowFactory {
        return nz6.d(sensorSourcesProvider.get().config)
    }
}
