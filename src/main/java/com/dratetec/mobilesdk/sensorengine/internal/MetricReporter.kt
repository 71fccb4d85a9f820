package com.dratetec.mobilesdk.sensorengine.internal

/**
 * MetricReporter records duration and event metrics.
 */
interface MetricReporter {
    /**
     * The duration must be in nanoseconds, so convert other units before calling.
     */
    suspend fun recordDuration(metricName: String, nanos: Long)
    suspend fun recordEvent(metricName: String)
}
