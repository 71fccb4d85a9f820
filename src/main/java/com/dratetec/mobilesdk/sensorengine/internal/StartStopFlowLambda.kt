/*
 * Reacts to a ConfiguredState: driving emits "start" and then hands off to a repeater that emits
 * heartbeats, while anything else emits "stop".
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.FlowCollector
import com.dratetec.mobilesdk.sensorengine.internal.ComposeDestinationRegistration as HeartbeatEmitter

internal class StartStopFlowLambda(
    private val config: WifiInfoTupleConfiguration,
) : suspend (FlowCollector<Any?>, ConfiguredState) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Any?>, state: ConfiguredState) {
        if (state.isDriving) {
            collector.emit("start")

            val duration = config.heartbeatDurationMillis
            // The same heartbeatDurationMillis value is passed twice, and emitHeartbeat writes
            // into the collector that received "start".
            DelayedRepeater.repeatWithDelay(
                duration,
                duration,
                HeartbeatEmitter(collector)::emitHeartbeat
            )
        } else {
            collector.emit("stop")
        }
    }
}
