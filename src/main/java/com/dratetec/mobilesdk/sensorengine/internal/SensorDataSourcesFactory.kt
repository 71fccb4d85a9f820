package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider
import dagger.internal.Preconditions as ProviderChecks
import javax.inject.Provider as ProviderFactory2

class SensorDataSourcesFactory(
    private val sensorDataSourcesProvider: Provider<*>
) : ProviderFactory2<Any?> {
    /**
     * The provider is called on every get. A result that is not a ServiceLocator fails the cast.
     */
    override fun get(): Any? {
        return ProviderChecks.checkNotNullFromProvides(
            (sensorDataSourcesProvider.get() as ServiceLocator).getClock()
        )
    }

}
