/*
 * Works as a suspend lambda over a collector and a throwable: it ignores the throwable and emits
 * the telephony manager's current call state once.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.FlowCollector

internal class CallStateEmitterLambda(private val owner: PhoneStateFlowProvider) : suspend (FlowCollector<Int>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Int>, cause: Throwable) {
        val state = owner.telephonyManager.callState
        collector.emit(state)
    }
}
