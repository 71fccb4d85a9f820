package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider
import unnamed.ProviderChecks
import unnamed.ProviderFactory2

class SensorEngineImplFactory (
    private val implementationProvider: Provider<*>
) : ProviderFactory2 {
    override fun get(): Any? {
        // The provider is called on every get. A result that is not a SensorEngineImpl fails the
        // cast.
        return ProviderChecks.checkNotNullFromProvides(implementationProvider.get() as SensorEngineImpl)
    }
}
