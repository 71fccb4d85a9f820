package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider
import unnamed.nz6
import unnamed.wr2

internal class SensorFlowSourceProvider(private val sensorDataSourcesProvider: Provider<*>) :
    wr2<SensorFlowProvider> {

    override fun get(): SensorFlowProvider {
        val sensorDataSources = sensorDataSourcesProvider.get() as SensorDataSources
        // Only the storage is passed on; the cast throws when it is not a SensorFlowProvider.
        return nz6.d(sensorDataSources.storage) as SensorFlowProvider
    }
}
