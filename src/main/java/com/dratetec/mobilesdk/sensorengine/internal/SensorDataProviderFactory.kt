package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider
import javax.inject.Provider as ProviderFactory2
import dagger.internal.Preconditions as ProvisionChecks

/**
 * The provided SensorFlowFactory4 is handed out as a SensorFlowFactory, and the cast throws if it
 * is not one.
 */
public final class SensorDataProviderFactory(private val provider: Provider<SensorFlowFactory4>) : ProviderFactory2<Any?> {
    public override fun get(): Any? =
        ProvisionChecks.checkNotNull(provider.get()) as SensorFlowFactory
}
