package com.dratetec.mobilesdk.sensorengine.internal

/**
 * Hands metrics to the registered recorders (written from its implementations, MetricsFacade and
 * RecorderRegistry).
 */
interface MetricsTracker {
    fun registerRecorder(recorder: MetricReporter)

    fun recordEvent(metricName: String)

    fun recordDuration(metricName: String, duration: Long)
}
