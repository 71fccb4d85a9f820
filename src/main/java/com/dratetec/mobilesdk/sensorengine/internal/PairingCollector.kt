/*
 * Pairs each value, cast to StateTransition, with the fixed notification and emits the pair
 * downstream.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.FlowCollector

class PairingCollector(
    val downstream: FlowCollector<Any?>,
    val notification: SessionDescriptor
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // A value that is not a StateTransition makes the cast throw.
        downstream.emit((value as StateTransition) to this.notification)
    }
}
