package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onStart
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import kotlinx.coroutines.flow.SharedFlow

internal suspend fun FlowCollector<Any?>.pipelineStart(provider: StateTimeoutMonitor, address: SharedFlow<*>, device: StateTimeoutConfiguration?) {
    if (device != null) {
        // Source form of the lowered StateTimeoutSource (FilteringCollector2), StateTimeoutSourceFlow
        // (CrashDetectionEmitter), onStart and mapLatest (kept aside): each sample that resets the
        // timeout restarts the wait.
        val deviceFlow = address.filter { provider.shouldResetStateTimeout(it as BaseData, device) }
        val stateTransitionFlow = deviceFlow.map { ConfigChangeReason.DATA_RESET }.onStart { StateTimeoutCollector(device).collect(this) }.mapLatest { ProcessingSuspendLambda(provider, device)(it) }
        emitAll(stateTransitionFlow)
    } else {
        // Without a configuration, the collector suspends until cancelled instead of completing,
        // so downstream never sees completion.
        awaitCancellation()
    }
}
