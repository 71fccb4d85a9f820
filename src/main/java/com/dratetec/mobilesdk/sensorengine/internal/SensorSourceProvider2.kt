/*
 * Dagger factory that fetches a ServiceLocator on each get and returns its config, throwing if
 * that config is null.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider

import dagger.internal.Preconditions
import dagger.internal.Factory

class SensorSourceProvider2(private val sensorSourcesProvider: Provider<ServiceLocator>) : Factory<PollingFlowFactory> {
    override fun get(): PollingFlowFactory {
        return Preconditions.checkNotNullFromProvides(sensorSourcesProvider.get().getConfig())
    }
}
