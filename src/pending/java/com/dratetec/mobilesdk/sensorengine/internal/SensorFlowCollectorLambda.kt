package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel as fq0
import kotlinx.coroutines.channels.ProducerScope as i47
import kotlinx.coroutines.flow.Flow as uz2

/**
 * Starts the two tuple processing jobs in [scope], then collects [flow]
 * with a collector bound to the same scope.
 */
internal class SensorFlowCollectorLambda(
    private val flow: uz2<*>,
    private val tupleProcessor: TupleProcessor,
    private val sharedFlow: fq0<*>,
) {
    /**
     * The two jobs are handed to scope before flow is collected, so both are set up before
     * ScopeBoundCollector receives anything.
     */
    suspend operator fun invoke(scope: i47<Any?>) {
        scope.launch { FlowCollectorLambda(tupleProcessor)() }
        scope.launch { ThrottledCollectLambda(sharedFlow, tupleProcessor)() }
        flow.collect(ScopeBoundCollector(scope))
    }
}
