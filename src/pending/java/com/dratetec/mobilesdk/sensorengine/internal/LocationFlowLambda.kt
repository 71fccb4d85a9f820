package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.CollectorStopData
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/**
 * Emits a stop marker for [LocationFlowProvider] and then forwards the provider's upstream flow.
 */
internal class LocationFlowLambda(
    private val provider: LocationFlowProvider,
) : suspend (FlowCollector<Any>) -> Unit {

    /**
     * The stop marker always comes before any upstream item. emitAll then suspends until the
     * upstream flow completes.
     */
    override suspend fun invoke(collector: FlowCollector<Any>) {
        collector.emit(CollectorStopData(LocationFlowProvider::class))
        collector.emitAll(provider.upstream)
    }
}
