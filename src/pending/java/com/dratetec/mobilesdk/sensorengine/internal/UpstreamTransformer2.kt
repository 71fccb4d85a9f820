package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.Channel
import unnamed.Flow
import unnamed.buildFlow
import unnamed.produceFlow

@JvmInline
internal value class UpstreamTransformer2(private val owner: TupleProcessor) : (Flow<Any?>) -> Flow<Any?> {
    override fun invoke(upstream: Flow<Any?>): Flow<Any?> {
        // A fresh channel per call, so each transformed flow gets its own activation signal.
        val activationTrigger = Channel<Any?>()
        val initialCollector = buildFlow(UpstreamForwardingLambda(upstream, activationTrigger))
        return produceFlow(
            SensorFlowCollectorLambda(initialCollector, owner, activationTrigger)
        )
    }
}
