/*
 * Wraps a time-limited impact sample collection as a suspend lambda that a flow builder can invoke
 * with its collector. Each call runs a SampleCollectionLoop over the given source, impact data and
 * count, bounded by timeoutSeconds.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.impact.ImpactData
import java.util.concurrent.TimeUnit
import com.dratetec.mobilesdk.sensorengineinterface.internal.ImpactData2
import kotlinx.coroutines.flow.FlowCollector
import com.dratetec.mobilesdk.sensorengine.internal.TimeoutHelper.Companion.withTimeout

class ImpactTimeoutLambda(
    private val timeoutSeconds: Int,
    private val source: ImpactEventFactory,
    private val impactData: ImpactData,
    private val count: Int
) : suspend (FlowCollector<ImpactData2>) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<ImpactData2>
    ) {
        // timeoutSeconds is converted to milliseconds, so 5 becomes 5000.
        withTimeout(
            TimeUnit.SECONDS.toMillis(timeoutSeconds.toLong()),
            SampleCollectionLoop(
                source,
                impactData,
                count,
                collector
            )
        )
    }
}
