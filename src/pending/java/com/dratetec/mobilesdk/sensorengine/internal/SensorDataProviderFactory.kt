package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider
import unnamed.ProviderFactory2
import unnamed.ProvisionChecks

/**
 * The provided SensorFlowFactory4 is handed out as a SensorFlowFactory, and the cast throws if it
 * is not one.
 */
public final class SensorDataProviderFactory(private val provider: Provider<SensorFlowFactory4>) : ProviderFactory2 {
    public override fun get(): Any? =
        ProvisionChecks.checkProvided(provider.get()) as SensorFlowFactory
}
