package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider

import unnamed.nz6
import unnamed.wr2

/** Supplies the [ConfigFlowSource] taken from the sensor data sources. */
internal class SensorSourcesFactory(
    private val provider: Provider<ServiceLocator>
) : wr2<ConfigFlowSource> {
    /**
     * Resolves the locator on every call and hands on its telemetry, not the locator.
     */
    override fun get(): ConfigFlowSource = nz6.d(provider.get().telemetry)
}
