/*
 * Supplies the ServiceLocator's clock from the wrapped provider; Dagger's preconditions check
 * throws if getClock returns null.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider
import dagger.internal.Preconditions

class SensorDataSourcesFactory(
    private val sensorDataSourcesProvider: Provider<*>
) : Provider<Any?> {
    override fun get(): Any? {
        return Preconditions.checkNotNullFromProvides(
            (sensorDataSourcesProvider.get() as ServiceLocator).getClock()
        )
    }

}
