package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.CollectorStopData
import unnamed.FlowCollector2
import unnamed.forwardAll

internal class StopDataCollectorLambda(private val owner: SensorCollector) {
    suspend operator fun invoke(flowCollector: FlowCollector2<Any?>) {
        // The stop marker is emitted before any upstream item, so collectors see it first.
        flowCollector.emit(CollectorStopData(owner::class))

        forwardAll(flowCollector, SensorCollector.upstreamFlow(owner))
    }
}
