package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.LocationCollectorStartData
import unnamed.FlowCollector2

/**
 * Emits the start data of [LocationCollector] to the collector.
 */
internal class LocationCollectorStarter(private val owner: LocationCollector) {
    suspend operator fun invoke(collector: FlowCollector2<Any?>) {
        // Frequency and window size are read from owner.config on each call, not captured at
        // construction.
        collector.emit(LocationCollectorStartData(LocationCollector::class, owner.config.frequency(), owner.config.timeWindowSize()))
    }
}
