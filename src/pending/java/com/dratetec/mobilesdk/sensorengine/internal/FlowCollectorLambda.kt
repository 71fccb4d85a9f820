package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.collect

/** Collects the processing flow of the [TupleProcessor]. */
internal class FlowCollectorLambda(private val engineImpl: TupleProcessor) {
    /**
     * Runs processing for its side effects; suspends until the flow completes.
     */
    suspend operator fun invoke() {
        engineImpl.processingFlow.collect()
    }
}
