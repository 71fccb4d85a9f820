package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.FlowCollector2

/**
 * Emits the active flag of each configured state downstream.
 */
class IsActiveFilter(private val downstream: FlowCollector2) : FlowCollector2 {
    /**
     * Throws ClassCastException when the value is not a ConfiguredState.
     */
    public override suspend fun emit(value: Any?) {
        val configuredState = value as ConfiguredState
        downstream.emit(configuredState.params.settings.isActive)
    }
}
