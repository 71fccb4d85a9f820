package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider
import unnamed.nz6
import unnamed.wr2

internal class ConfigTupleFactory(
    private val provider: Provider<RuntimeState>
) : wr2 {
    /**
     * A value is requested from the provider on every get() call.
     */
    override fun get(): CurrentConfigSource {
        return nz6.d(provider.get()) as CurrentConfigSource
    }
}
