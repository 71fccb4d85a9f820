package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.FlowCollector

internal class CallStateEmitterLambda(private val owner: PhoneStateFlowProvider) {
    /**
     * Emits exactly one value, the call state read at invocation. Later changes are not emitted.
     */
    suspend operator fun invoke(collector: FlowCollector<Int>) {
        val state = owner.telephonyManager.callState
        collector.emit(state)
    }
}
