/*
 * Returns the wrapped provider's object cast to SensorEngineImpl and passed through Dagger's
 * non-null check for provided values.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.tminternal.SensorEngineImpl
import javax.inject.Provider
import dagger.internal.Preconditions

class SensorEngineImplFactory (
    private val implementationProvider: Provider<*>
) : Provider<Any?> {
    override fun get(): Any? {
        return Preconditions.checkNotNullFromProvides(implementationProvider.get() as SensorEngineImpl)
    }
}
