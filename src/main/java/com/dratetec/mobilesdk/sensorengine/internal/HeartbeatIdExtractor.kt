/*
 * Adapts a nullable-string collector to accept ConfiguredState values, forwarding only each
 * state's stateName downstream, one for one.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.FlowCollector

class HeartbeatIdExtractor(val upstream: FlowCollector<String?>):
    FlowCollector<ConfiguredState> {
    override suspend fun emit(value: ConfiguredState) {
        upstream.emit(value.stateName)
    }
}
