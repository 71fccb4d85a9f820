package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.vz2

/**
 * Maps each incoming map to its "wakeup_always_foreground" flag and passes it on.
 * A missing or unparsable value counts as true.
 *
 * @property upstream Collector that receives the resulting flag
 */
internal class WakeupForegroundFilter(
    private val upstream: vz2<Boolean>,
) : vz2<Map<String, Any>> {
    override suspend fun emit(value: Map<String, Any>) {
        // Falls back to true whenever parseBoolean returns null, which includes a missing key.
        val alwaysForeground = BooleanCoercer.parseBoolean(value["wakeup_always_foreground"]) ?: true
        upstream.emit(alwaysForeground)
    }
}
