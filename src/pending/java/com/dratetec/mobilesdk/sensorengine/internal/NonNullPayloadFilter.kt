/*
 * On every configured state, ignores its value and emits the payload source's current heartbeat
 * trigger, skipping the emission when the payload is null.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.FlowCollector

class NonNullPayloadFilter(
    private val downstream: FlowCollector<HeartbeatTrigger>,
    private val payloadSource: HeartbeatPayloadSource
) : FlowCollector<ConfiguredState> {

    override suspend fun emit(value: ConfiguredState) {
        payloadSource.payload()?.let { it ->
            downstream.emit(it)
        }
    }
}
