package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.FlowCollector

/**
 * Pass-through collector that forwards [ConfiguredState] emissions to the
 * [ConfiguredStateHandler].
 */
internal class ConfiguredStateCollector(

    private val handler: ConfiguredStateHandler
) : FlowCollector<ConfiguredState> {
    /**
     * Suspends until the handler finishes, so the next state waits.
     */
    override suspend fun emit(value: ConfiguredState) {
        handler.handleStateChange(value)
    }
}
