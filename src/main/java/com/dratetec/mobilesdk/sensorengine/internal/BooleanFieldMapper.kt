/*
 * Turns a ConfiguredState stream into a Boolean one by forwarding only each state's isForeground
 * flag downstream.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.FlowCollector

class BooleanFieldMapper(
    private val downstream: FlowCollector<Boolean>
) : FlowCollector<ConfiguredState> {

    override suspend fun emit(value: ConfiguredState) {
        downstream.emit(value.isForeground)
    }
}
