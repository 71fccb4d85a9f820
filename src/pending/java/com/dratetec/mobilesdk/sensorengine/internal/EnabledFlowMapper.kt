package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.vz2

internal class EnabledFlowMapper(
    private val downstream: vz2,
) : vz2 {
    override suspend fun emit(value: Any?) {
        // Values other than a ConfiguredState, including null, throw here; only the enabled flag
        // goes downstream.
        val state = value as ConfiguredState
        downstream.emit(state.stateConfigParams.options.enabled)
    }
}
