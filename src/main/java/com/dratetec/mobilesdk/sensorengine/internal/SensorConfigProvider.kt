/*
 * Dagger factory that calls provider.get() on every get and returns its
 * sensorEngineUploadConfiguration. checkNotNullFromProvides throws if that value is null.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngineUploadConfiguration
import dagger.internal.Factory
import dagger.internal.Preconditions

class SensorConfigProvider(
    private val provider: Factory<InternalEngineConfiguration>,
) : Factory<SensorEngineUploadConfiguration> {
    override fun get(): SensorEngineUploadConfiguration =
        Preconditions.checkNotNullFromProvides(provider.get().sensorEngineUploadConfiguration)
}
