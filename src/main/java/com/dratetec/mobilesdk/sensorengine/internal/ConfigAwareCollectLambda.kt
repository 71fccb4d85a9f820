package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/**
 * Generic lambda which emits events based on collection settings
 *
 * @param owner parent [PabloCollector] class the lambda was instantiated from
 */
internal class ConfigAwareCollectLambda(private val owner: PipelineStateSource) : suspend (FlowCollector<Any?>, FlowConfig?) -> Unit {

    /**
     * Emits events based on collection settings when an event has arrived
     *
     * @param flowConfiguration parameters that define how to transform the upstream
     * @receiver [Flow] collector that receives all values sent by the flow
     */
    override suspend operator fun invoke(collector: FlowCollector<Any?>, flowConfiguration: FlowConfig?) {
        // A null configuration falls back to the owner's plain event stream. emitAll suspends
        // until the chosen flow completes.
        collector.emitAll(
            flowConfiguration?.let { owner.observeFor(it) } ?: owner.observeEvents()
        )
    }
}
