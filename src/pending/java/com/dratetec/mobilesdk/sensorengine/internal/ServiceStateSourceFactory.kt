/*
 * Dagger factory that returns the ServiceStateSourceImpl from its provider as the
 * ServiceStateSource interface, and fails if the provider yields null.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider

import dagger.internal.Preconditions as nz6
import dagger.internal.Factory as wr2

internal class ServiceStateSourceFactory(
    private val provider: Provider<ServiceStateSourceImpl>
) : wr2<ServiceStateSource> {

    override fun get(): ServiceStateSource {
        return nz6.checkNotNullFromProvides(provider.get())
    }
}
