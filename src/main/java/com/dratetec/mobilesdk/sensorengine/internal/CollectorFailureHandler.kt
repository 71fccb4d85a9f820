/*
 * Logs a failed collector emission and then emits a CollectorFailData tagged with the
 * CollectorStop class into the same collector, so downstream collectors receive a failure value
 * once the error has been recorded.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.CollectorFailData
import com.dratetec.mobilesdk.sensorengine.internal.LocationFlowProvider as CollectorStop
import kotlinx.coroutines.flow.FlowCollector

/**
 * Logs a collector emission failure and emits a failure event in its place.
 */
internal class CollectorFailureHandler {
    suspend fun handle(collectorFlow: FlowCollector<Any?>, failure: Throwable) {
        // The collector's runtime class name serves as both the log tag and the "collector" field.
        Logger.error(
            collectorFlow::class.java.simpleName,
            "Collector emission failure",
            hashMapOf("collector" to collectorFlow::class.java.simpleName),
            failure,
        )
        // Emission comes after logging, so the failure is already recorded even if this emit
        // throws.
        collectorFlow.emit(CollectorFailData(CollectorStop::class))
    }
}
