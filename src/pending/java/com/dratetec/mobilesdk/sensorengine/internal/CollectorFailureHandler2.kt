package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.CollectorFailData

import unnamed.vz2

/**
 * Flow catch handler that reports collector failures and emits a failure marker.
 *
 * @property collector Sensor collector whose flow failed
 */
internal class CollectorFailureHandler2(
    private val collector: SensorCollector,
) {
    suspend operator fun vz2<in CollectorFailData>.invoke(failure: Throwable) {
        // The error is reported before the marker is emitted, so it is recorded even if the
        // downstream emit throws.
        collector.reportCollectorError(failure)
        emit(CollectorFailData(collector::class))
    }
}
