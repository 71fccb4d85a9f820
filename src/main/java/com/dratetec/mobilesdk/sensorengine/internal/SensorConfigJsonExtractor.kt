package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.FlowCollector as vz2

internal class SensorConfigJsonExtractor(
    private val downstream: vz2<Any?>
) : vz2<Any?> {
    override suspend fun emit(value: Any?) {
        val config = value as Map<String, *>
        // A missing or non-string value falls back to an empty JSON object, "{}".
        downstream.emit(config["sensorflow_config_json"] as? String ?: "{}")
    }
}
