/*
 * Serves as a flow body that emits nothing to its collector and waits in Delay.awaitCancellation.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.Delay
import kotlinx.coroutines.flow.FlowCollector as FlowCollector2

class DelayForeverLambda : suspend (FlowCollector2<Any?>) -> Unit {
    override suspend fun invoke(flowCollector: FlowCollector2<Any?>) {
        Delay.awaitCancellation()
    }
}
