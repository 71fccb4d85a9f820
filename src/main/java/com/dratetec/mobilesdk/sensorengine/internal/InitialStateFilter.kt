/*
 * Forwards each configured state to the downstream collector unless its transition reason is
 * exactly "Initial State".
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.FlowCollector

internal class InitialStateFilter(
    private val downstream: FlowCollector<ConfiguredState>
) : FlowCollector<ConfiguredState> {
    override suspend fun emit(value: ConfiguredState) {
        if (value.stateConfigParams.transition.transitionReason != "Initial State") {
            downstream.emit(value)
        }
    }
}
