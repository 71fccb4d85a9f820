package com.dratetec.mobilesdk.sensorengine.internal

import dagger.internal.Preconditions as nz6
import dagger.internal.Factory as wr2
import javax.inject.Provider as TriggerSensorWrapperProvider

class TriggerSensorWrapperFactory(
    private val provider: TriggerSensorWrapperProvider<*>
) : wr2<SensorFlowProvider> {

    /**
     * Each get() calls provider.get(); nothing is cached here.
     */
    override fun get(): SensorFlowProvider {
        return nz6.checkNotNullFromProvides(provider.get()) as SensorFlowProvider
    }
}
