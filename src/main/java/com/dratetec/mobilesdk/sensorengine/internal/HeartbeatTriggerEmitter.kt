package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.merge

/**
 * The engine's heartbeat triggerer: each heartbeat asked for (the daily run, a push) becomes a
 * [HeartbeatTrigger] on [eventFlow], which the heartbeat writer collects as its trigger source.
 * Written from its callers (the lowered `CollectLambda` emits into its `eventFlow`); it is also the
 * `PowerLocationMonitor`/`HeartbeatTriggerResolver` of the lowered [DistinctFlowCollector]: the
 * power-connected and location-provider broadcasts become triggers too ([PowerAndLocationIntentFilter]).
 */
class HeartbeatTriggerEmitter(private val broadcasts: BroadcastFlowSource) : HeartbeatSender {
    /**
     * No replay and no buffer: a trigger has reached the collecting writer when [sendHeartbeat]
     * returns; while no writer collects it is dropped.
     */
    internal val eventFlow = MutableSharedFlow<HeartbeatTrigger>()

    @Suppress("UNCHECKED_CAST")
    fun getFlow(): Flow<HeartbeatTrigger> = merge(
        eventFlow,
        DistinctFlowCollector(broadcasts.observeBroadcasts(PowerConnectedAction.INSTANCE, ProvidersChangedAction.instance), this) as Flow<HeartbeatTrigger>,
    )

    /** The trigger of a location provider change. */
    fun currentLocationTrigger(): HeartbeatTrigger = HeartbeatTrigger(TimerType.LOCATION_CHANGED, null)

    override suspend fun sendHeartbeat(heartbeatReason: TimerType, pushData: HeartbeatPushData?) {
        eventFlow.emit(HeartbeatTrigger(heartbeatReason, pushData))
    }

    /** Every trigger sent has already been handed to the writer, so nothing waits here. */
    override suspend fun flush() = Unit
}
