package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.tminternal.SensorEngineImpl
import javax.inject.Provider
import dagger.internal.Preconditions as ProviderChecks
import javax.inject.Provider as ProviderFactory2

class SensorEngineImplFactory (
    private val implementationProvider: Provider<*>
) : ProviderFactory2<Any?> {
    override fun get(): Any? {
        // The provider is called on every get. A result that is not a SensorEngineImpl fails the
        // cast.
        return ProviderChecks.checkNotNullFromProvides(implementationProvider.get() as SensorEngineImpl)
    }
}
