/*
 * Extracts the sensor flow JSON string from each incoming config map and forwards it.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.FlowCollector

internal class SensorConfigJsonExtractor(
    private val downstream: FlowCollector<Any?>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val config = value as Map<String, *>
        // A missing key or a non-string value both fall back to "{}".
        downstream.emit(config["sensorflow_config_json"] as? String ?: "{}")
    }
}
