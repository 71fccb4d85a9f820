package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * The upstream's samples, each processed by [holder] with its current state (written from its
 * caller, UpstreamMapper, and ProcessorFlowCollector, which does the processing).
 */
class StateHolderFlow(private val upstream: Flow<*>, private val holder: AbstractStateHolder) : Flow<BaseData> {
    override suspend fun collect(collector: FlowCollector<BaseData>) {
        val processing = ProcessorFlowCollector(collector, holder)
        upstream.collect { processing.emit(it as BaseData) }
    }
}
