package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The engine's heartbeat triggerer: each heartbeat asked for (the daily run, a push) becomes a
 * [HeartbeatTrigger] on [eventFlow], which the heartbeat writer collects as its trigger source.
 * Written from its callers (the lowered `CollectLambda` emits into its `eventFlow`).
 */
class HeartbeatTriggerEmitter : HeartbeatSender {
    /**
     * No replay and no buffer: a trigger has reached the collecting writer when [sendHeartbeat]
     * returns; while no writer collects it is dropped.
     */
    internal val eventFlow = MutableSharedFlow<HeartbeatTrigger>()

    fun getFlow(): Flow<HeartbeatTrigger> = eventFlow

    override suspend fun sendHeartbeat(heartbeatReason: TimerType, pushData: HeartbeatPushData?) {
        eventFlow.emit(HeartbeatTrigger(heartbeatReason, pushData))
    }

    /** Every trigger sent has already been handed to the writer, so nothing waits here. */
    override suspend fun flush() = Unit
}
