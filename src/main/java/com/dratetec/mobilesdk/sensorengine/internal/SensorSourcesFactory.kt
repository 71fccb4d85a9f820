package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider

import dagger.internal.Preconditions
import dagger.internal.Factory

/** Supplies the [ConfigFlowSource] taken from the sensor data sources. */
internal class SensorSourcesFactory(
    private val provider: Provider<ServiceLocator>
) : Factory<ConfigFlowSource> {
    /**
     * Resolves the locator on every call and hands on its telemetry, not the locator.
     */
    override fun get(): ConfigFlowSource = Preconditions.checkNotNullFromProvides(provider.get().getTelemetry())
}
