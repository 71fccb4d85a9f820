/*
 * Sets the enablable's state from the map's debug_statsd_enabled entry, falling back to false when
 * the key is missing or parseBoolean yields null.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.FlowCollector

class DebugStatsdFlagConsumer(
    private val configHolder: ConfigHolder,
) : FlowCollector<Map<String, Any?>> {

    override suspend fun emit(value: Map<String, Any?>) {
        configHolder.enablable.setEnabled(
            ConfigParsers.parseBoolean(
                value["debug_statsd_enabled"]
            ) ?: false
        )
    }
}
