package com.dratetec.mobilesdk.sensorengine.internal

/**
 * Process-wide singleton; events recorded before a recorder registers cannot reach it.
 */
object MetricsFacade : MetricsTracker {
    private val recorderRegistry: MetricsDispatcher = MetricsDispatcher()

    override fun registerRecorder(recorder: MetricsRecorder) {
        recorderRegistry.recorders.add(recorder)
    }

    override fun recordEvent(metricName: String) {
        recorderRegistry.dispatchEvent(metricName)
    }

    override fun recordDuration(metricName: String, duration: Long) {
        recorderRegistry.dispatchDuration(metricName, duration)
    }
}
