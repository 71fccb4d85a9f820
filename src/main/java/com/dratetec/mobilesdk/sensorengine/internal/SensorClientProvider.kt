package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider
import dagger.internal.Preconditions
import dagger.internal.Factory

class SensorClientProvider(
    val sensorDataSourcesProvider: Provider<ServiceLocator>,
) : Factory<GeofenceFlowSource> {

    /**
     * Each call takes a new ServiceLocator from the provider and passes its schedule to Preconditions.checkNotNullFromProvides.
     */
    public override fun get(): GeofenceFlowSource {
        val sensorDataSources = sensorDataSourcesProvider.get()

        return Preconditions.checkNotNullFromProvides(sensorDataSources.getSchedule())
    }
}
