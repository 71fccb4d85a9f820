/*
 * Maps each trigger sample to a SignificantMotionData carrying the sample timestamp, device start
 * time, battery score and filter-engine time, then forwards it downstream; if building it fails,
 * the error is logged through the collector and that sample is dropped.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.SignificantMotionData
import kotlinx.coroutines.flow.FlowCollector

/// Transforms the trigger samples into [SignificantMotionData]s.
class SignificantMotionEventMapper(
    private val downstream: FlowCollector<Any?>,
    private val collector: SensorCollector2,
) :
    FlowCollector<Any?> {

    suspend override fun emit(value: Any?) {
        // A value that is not a TimestampedSample throws here, outside the try, so the error
        // reaches the caller.
        val triggerSample = value as TimestampedSample

        var promise: SignificantMotionData? = null
        try {
            val deviceTime = collector.timeProvider.getStartTime()
            val batteryLevel = collector.batteryInfo.getScore()
            val filterEngineTime = TimeUnitConverter.toMillis(collector.filterEngineTimeProvider)

            // Battery state and Unix time are not collected here
            val event = SignificantMotionData(
                timestamp = triggerSample.timestamp,
                systemTimestamp = deviceTime,
                batteryLevel = batteryLevel,
                trackingState = "UNKNOWN",
                filterEngineTimestamp = filterEngineTime,
                id = 0
            )
            promise = event
        } catch (t: Throwable) {
            collector.logCollectorError(t)
        }
        // The emit sits outside the try so that downstream failures are not logged as collector
        // errors.
        if (promise != null) {
            downstream.emit(promise)
        }
    }
}
