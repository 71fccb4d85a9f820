package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.impact.ImpactData
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.FlowCollector

class ImpactTimeoutLambda(
    private val timeoutSeconds: Int,
    private val source: ImpactEventFactory,
    private val impactData: ImpactData,
    private val count: Int
) : suspend FlowCollector<Any?>.() -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<Any?>
    ) {
        // The limit is passed in milliseconds, e.g. 30 seconds becomes 30000.
        withTimeout(
            TimeUnit.SECONDS.toMillis(timeoutSeconds.toLong())
        ) {
            source.collectSampleLoop(
                data = impactData,
                count = count,
                collector = collector
            )
        }
    }
}
