package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.transformLatest

/**
 * The state timeout stage's handler (written from its caller, [StateTimeoutMonitor], and the
 * lambda it runs, [pipelineStart]): the samples pass on unchanged, and for each configuration the
 * monitor holds, a state timeout is awaited from the samples (shared in the monitor's scope, as the
 * pablo stage shares its own) and its [StateTimeoutData][com.dratetec.mobilesdk.sensorengine.internal.collectors.model.StateTimeoutData]
 * joins them.
 */
internal class StateTimeoutHandler(private val monitor: StateTimeoutMonitor) : (Flow<Any?>) -> Flow<Any?> {
    override fun invoke(upstream: Flow<Any?>): Flow<Any?> {
        val shared = upstream.shareIn(monitor.scope, SharingStarted.WhileSubscribed(), 0)
        return merge(shared, monitor.state.transformLatest { pipelineStart(monitor, shared, it as StateTimeoutConfiguration?) })
    }
}
