/*
 * Dagger factory that returns the wrapped provider's instance cast to SensorFlowProvider, throwing
 * if it is null or of another type.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import dagger.internal.Preconditions
import dagger.internal.Factory
import javax.inject.Provider

class TriggerSensorWrapperFactory(
    private val provider: Provider<*>
) : Factory<SensorFlowProvider> {

    override fun get(): SensorFlowProvider {
        return Preconditions.checkNotNullFromProvides(provider.get()) as SensorFlowProvider
    }
}
