package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.recording.internal.BooleanConverter as BooleanCoercer
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each config map to whether wakeup is allowed: bluetooth connectivity wakeup is on
 * and always-foreground wakeup is off. A missing value counts as true.
 */
internal class WakeupConfigFilter(
    private val downstream: FlowCollector<Boolean?>
) : FlowCollector<Map<String?, Any?>?> {
    override suspend fun emit(value: Map<String?, Any?>?) {
        // A null map throws here; callers must always send a map.
        val config = value!!
        val alwaysForeground = BooleanCoercer.parseBoolean(config["wakeup_always_foreground"])
        // If the parser returns null, always-foreground counts as on. So an empty map emits false,
        // and only an explicit false lets the result become true.
        val allowBackground = !(alwaysForeground ?: true)
        val bluetoothAllowed = BooleanCoercer.parseBoolean(config["wakeup_bluetooth_connectivity"])
        val result = (bluetoothAllowed ?: true) && allowBackground
        downstream.emit(result)
    }
}
