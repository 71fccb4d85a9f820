/*
 * Supplies a SensorAvailability to Dagger by treating the given factory as a Provider of
 * BatteryInfoProvider and null-checking what it returns.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider

import dagger.internal.Preconditions
import dagger.internal.Factory

internal class BatteryInfoFactory(
    batteryInfoProviderFactory: BatteryInfoProviderFactory
) : Factory<SensorAvailability> {
    private val provider: Provider<BatteryInfoProvider> = batteryInfoProviderFactory as Provider<BatteryInfoProvider>

    override fun get(): SensorAvailability = Preconditions.checkNotNullFromProvides(provider.get())
}
