package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider

import dagger.internal.Preconditions as nz6
import dagger.internal.Factory as wr2

internal class BatteryInfoFactory(
    batteryInfoProviderFactory: BatteryInfoProviderFactory
) : wr2<SensorAvailability> {
    /**
     * The factory itself is a Provider, so it is stored as one and resolved in get().
     */
    private val provider: Provider<BatteryInfoProvider> = batteryInfoProviderFactory as Provider<BatteryInfoProvider>

    /**
     * Each call asks the provider again; nothing is cached here.
     */
    override fun get(): SensorAvailability = nz6.checkNotNullFromProvides(provider.get())
}
