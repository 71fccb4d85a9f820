package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * The polled screen states as UI events, through [ScreenStateMapper] (one a collection) (written
 * from its caller ScreenOffTimeoutCollector).
 */
internal class ScreenStateSourceFlow(
    private val upstream: Flow<BaseData?>,
    private val screenStateCollector: ScreenOffTimeoutCollector,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(ScreenStateMapper(collector, screenStateCollector))
    }
}
