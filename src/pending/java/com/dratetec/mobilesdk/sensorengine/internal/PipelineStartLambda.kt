package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import unnamed.DefaultFlow
import unnamed.b03

internal suspend fun FlowCollector<Any?>.pipelineStart(provider: StateTimeoutMonitor, address: DefaultFlow, device: StateTimeoutConfiguration?) {
    if (device != null) {
        val deviceFlow = StateTimeoutSource(device, provider, address)
        val stateTransitionFlow = b03.K(b03.Q(StateTimeoutSourceFlow(deviceFlow), StateTimeoutCollector(device, null)), ProcessingSuspendLambda(provider, device, null))
        emitAll(stateTransitionFlow)
    } else {
        // Without a configuration, the collector suspends until cancelled instead of completing,
        // so downstream never sees completion.
        awaitCancellation()
    }
}
