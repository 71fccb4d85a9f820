package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.FlowCollector2

class InitialStateFilter(private val downstream: FlowCollector2<ConfiguredState>) :
    FlowCollector2<ConfiguredState> {
    override suspend fun emit(value: ConfiguredState) {
        // Only an exact, case-sensitive name match is dropped. All other states pass on.
        if (value.stateConfigParams.stateDescriptor.name != "Initial State") {
            downstream.emit(value)
        }
    }
}
