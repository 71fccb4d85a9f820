package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.FlowCollector2

internal class StateDataPointCollector(val owner: StateDataInserter) : FlowCollector2<Any> {
    override suspend fun emit(value: Any) {
        // Every emitted value must be a ConfiguredState, or the cast throws.
        owner.insertStateDataPoint(value as ConfiguredState)
    }
}
