/*
 * Emits downstream the crash detection flag parsed from each incoming map, or true when parsing
 * gives null.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.FlowCollector

internal class CrashDetectionFlagCollector(private val downstream: FlowCollector<Boolean>) : FlowCollector<Map<String, Any?>> {

    override suspend fun emit(value: Map<String, Any?>) {
        downstream.emit(value["pablo_crash_detection_enabled"].parseBoolean() ?: true)
    }
}
