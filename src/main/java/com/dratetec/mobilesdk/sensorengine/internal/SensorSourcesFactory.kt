package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider

import dagger.internal.Preconditions as nz6
import dagger.internal.Factory as wr2

/** Supplies the [ConfigFlowSource] taken from the sensor data sources. */
internal class SensorSourcesFactory(
    private val provider: Provider<ServiceLocator>
) : wr2<ConfigFlowSource> {
    /**
     * Resolves the locator on every call and hands on its telemetry, not the locator.
     */
    override fun get(): ConfigFlowSource = nz6.checkNotNullFromProvides(provider.get().getTelemetry())
}
