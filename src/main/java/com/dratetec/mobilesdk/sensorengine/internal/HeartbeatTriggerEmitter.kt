package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.StringProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.merge

/**
 * The engine's heartbeat triggerer: each heartbeat asked for (the daily run, a push) becomes a
 * [HeartbeatTrigger] on [eventFlow], which the heartbeat writer collects as its trigger source.
 * Written from its callers (the lowered `CollectLambda` emits into its `eventFlow`); it is also the
 * `PowerLocationMonitor`/`HeartbeatTriggerResolver` of the lowered [DistinctFlowCollector]: the
 * power-connected and location-provider broadcasts become triggers too ([PowerAndLocationIntentFilter]).
 * A trigger counts only while a driver is signed in (a session on [idProvider], the engine's
 * logout flag): the sign-out empties the engine's tables, and the upload reads the device id when
 * it runs, so a heartbeat stored signed out went out under the next driver's device id.
 */
class HeartbeatTriggerEmitter(private val broadcasts: BroadcastFlowSource, private val idProvider: StringProvider) : HeartbeatSender {
    /**
     * No replay and no buffer: a trigger has reached the collecting writer when [sendHeartbeat]
     * returns (the merge below hands on without a buffer too); until the writer collects, it waits.
     */
    internal val eventFlow = MutableSharedFlow<HeartbeatTrigger>()

    @Suppress("UNCHECKED_CAST")
    fun getFlow(): Flow<HeartbeatTrigger> = merge(
        eventFlow,
        DistinctFlowCollector(broadcasts.observeBroadcasts(PowerConnectedAction.INSTANCE, ProvidersChangedAction.instance), this) as Flow<HeartbeatTrigger>,
    ).buffer(Channel.RENDEZVOUS).filter { idProvider.flow.firstOrNull() != null }

    /** The trigger of a location provider change. */
    fun currentLocationTrigger(): HeartbeatTrigger = HeartbeatTrigger(TimerType.LOCATION_CHANGED, null)

    override suspend fun sendHeartbeat(heartbeatReason: TimerType, pushData: HeartbeatPushData?) {
        eventFlow.subscriptionCount.first { it > 0 }
        eventFlow.emit(HeartbeatTrigger(heartbeatReason, pushData))
    }

    /** Every trigger sent has already been handed to the writer, so nothing waits here. */
    override suspend fun flush() = Unit
}
