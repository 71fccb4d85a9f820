package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.FlowCollector as FlowCollector2

class PairingCollector(
    val downstream: FlowCollector2<Any?>,
    val notification: SessionDescriptor
) : FlowCollector2<Any?> {
    /**
     * A non-StateTransition value throws ClassCastException. Every value is paired with the same
     * notification.
     */
    override suspend fun emit(value: Any?) {
        downstream.emit((value as StateTransition) to this.notification)
    }
}
