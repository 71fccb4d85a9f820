package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider
import dagger.internal.Preconditions as nz6
import dagger.internal.Factory as wr2

internal class SensorProviderFactory2(
    private val provider: Provider<ServiceLocator>
) : wr2<SensorFlowFactory> {
    override fun get(): SensorFlowFactory {
        // Uses the locator's network member, and a wrong type fails the cast immediately.
        return nz6.checkNotNullFromProvides(provider.get().getNetwork()) as SensorFlowFactory
    }
}
