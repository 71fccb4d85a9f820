package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow collector that combines the `wakeup_always_foreground` and
 * `wakeup_activity_recognition` settings (both defaulting to true) into a single boolean
 * for service start gating.
 */
internal class WakeupFilterCollector(private val downstream: FlowCollector<Boolean>) :
    FlowCollector<Map<String, Any?>> {
    override suspend fun emit(value: Map<String, Any?>) {
        val isWakeupAlwaysForeground =
            parseBoolean(value["wakeup_always_foreground"]) ?: true
        // True only when always-foreground is false and activity recognition is true. Missing or
        // unparseable values count as true, so an empty map emits false.
        val shouldStartService =
            !isWakeupAlwaysForeground and
                (parseBoolean(
                    value["wakeup_activity_recognition"]
                ) ?: true)
        downstream.emit(shouldStartService)
    }
}
