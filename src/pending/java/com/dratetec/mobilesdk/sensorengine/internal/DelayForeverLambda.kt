package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.Delay
import unnamed.FlowCollector2

class DelayForeverLambda : suspend (FlowCollector2<Any?>) -> Unit {
    override suspend fun invoke(flowCollector: FlowCollector2<Any?>) {
        // Never emits, and suspends until the collecting coroutine is cancelled.
        Delay.awaitCancellation()
    }
}
