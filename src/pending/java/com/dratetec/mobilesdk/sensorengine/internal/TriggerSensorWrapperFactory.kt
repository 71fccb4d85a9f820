package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.nz6
import unnamed.wr2

class TriggerSensorWrapperFactory(
    private val provider: TriggerSensorWrapperProvider
) : wr2 {

    /**
     * Each get() calls provider.get(); nothing is cached here.
     */
    override fun get(): SensorFlowProvider {
        return nz6.d(provider.get()) as SensorFlowProvider
    }
}
