package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider
import dagger.internal.Preconditions as nz6
import dagger.internal.Factory as wr2

class SensorClientProvider(
    val sensorDataSourcesProvider: Provider<ServiceLocator>,
) : wr2<GeofenceFlowSource> {

    /**
     * Each call takes a new ServiceLocator from the provider and passes its schedule to nz6.d.
     */
    public override fun get(): GeofenceFlowSource {
        val sensorDataSources = sensorDataSourcesProvider.get()

        return nz6.checkNotNullFromProvides(sensorDataSources.getSchedule())
    }
}
