package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.MetricReporter as MetricsRecorder
import com.dratetec.mobilesdk.sensorengine.internal.RecorderRegistry as MetricsDispatcher

/**
 * Process-wide singleton that forwards events and durations to a single RecorderRegistry;
 * registering adds the recorder directly to that registry's recorders collection.
 */
object MetricsFacade : MetricsTracker {
    private val recorderRegistry: MetricsDispatcher = MetricsDispatcher()

    override fun registerRecorder(recorder: MetricsRecorder) {
        recorderRegistry.recorders.add(recorder)
    }

    override fun recordEvent(metricName: String) {
        recorderRegistry.recordEvent(metricName)
    }

    override fun recordDuration(metricName: String, duration: Long) {
        recorderRegistry.recordDuration(metricName, duration)
    }
}
