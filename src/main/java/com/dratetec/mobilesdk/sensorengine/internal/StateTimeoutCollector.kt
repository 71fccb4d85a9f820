package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.FlowCollector

/**
 * Logs the start of a state timeout and emits [ConfigChangeReason.CONFIG_CHANGE] to the
 * downstream collector.
 *
 */
class StateTimeoutCollector(
    private val config: StateTimeoutConfiguration
) {
    /**
     * Emits exactly one CONFIG_CHANGE per call, after logging. The log tag is the downstream
     * collector's class, not this class.
     */
    suspend fun collect(downstream: FlowCollector<ConfigChangeReason>) {
        SensorLogger.instance.debug(
            downstream::class.java.simpleName,
            "State timeout started.",
            hashMapOf("Length" to config.timeoutSeconds.toString())
        )

        downstream.emit(ConfigChangeReason.CONFIG_CHANGE)
    }
}
