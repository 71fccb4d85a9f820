package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.d
import unnamed.fq0
import unnamed.i47
import unnamed.uz2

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
    suspend operator fun invoke(scope: i47) {
        scope.d { FlowCollectorLambda(tupleProcessor)() }
        scope.d { ThrottledCollectLambda(sharedFlow, tupleProcessor)() }
        flow.collect(ScopeBoundCollector(scope))
    }
}
