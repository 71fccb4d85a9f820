/*
 * Dagger factory that takes the RuntimeState from its provider on every get(), null-checks it, and
 * returns it as a CurrentConfigSource.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider
import dagger.internal.Preconditions as nz6
import dagger.internal.Factory as wr2

internal class ConfigTupleFactory(
    private val provider: Provider<RuntimeState>
) : wr2<CurrentConfigSource> {
    override fun get(): CurrentConfigSource {
        // Throws if the provider yields null or something that is not a CurrentConfigSource.
        return nz6.checkNotNullFromProvides(provider.get()) as CurrentConfigSource
    }
}
