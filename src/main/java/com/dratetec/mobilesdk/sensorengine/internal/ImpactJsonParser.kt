/*
 * Parses each incoming JSON string into ImpactData with the Gson held by the
 * CrashDetectionCoordinator and emits the result downstream; Gson parse errors propagate to the
 * collector.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.impact.ImpactData
import kotlinx.coroutines.flow.FlowCollector

class ImpactJsonParser(
    private val downstream: FlowCollector<ImpactData>,
    private val jsonHolder: CrashDetectionCoordinator
) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        downstream.emit(jsonHolder.gson.fromJson(value, ImpactData::class.java))
    }
}
