package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkConfiguration
import kotlinx.coroutines.flow.map

/**
 * Switches the engine's metrics with the SDK setting `debug_statsd_enabled` (the source form of the
 * lowered `StatsdFlagCollector` and `DebugStatsdFlagConsumer`, kept aside: each settings map read
 * from [source] turns [enablable] on or off; a missing or unreadable value turns it off).
 */
class StatsdConfigApplier(
    private val source: SdkConfiguration,
    private val enablable: Enablable,
) {
    suspend fun run() {
        source.configuration.map(::parseSdkConfiguration).collect { value ->
            enablable.setEnabled(parseBoolean(value["debug_statsd_enabled"]) ?: false)
        }
    }
}
