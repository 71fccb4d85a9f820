package com.dratetec.mobilesdk.sensorengine.internal

/**
 * A metrics component: recorders register with it, and it takes events and durations (written
 * from its implementations, MetricsRegistry and Metrics).
 */
interface Component {
    fun register(recorder: MetricReporter)

    fun recordEvent(metricName: String)

    fun recordDuration(metricName: String, duration: Long)
}
