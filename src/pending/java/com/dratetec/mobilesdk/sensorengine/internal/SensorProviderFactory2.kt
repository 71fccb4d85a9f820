package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider
import unnamed.nz6
import unnamed.wr2

internal class SensorProviderFactory2(
    private val provider: Provider<ServiceLocator>
) : wr2 {
    override fun get(): SensorFlowFactory {
        // Uses the locator's network member, and a wrong type fails the cast immediately.
        return nz6.d(provider.get().network) as SensorFlowFactory
    }
}
