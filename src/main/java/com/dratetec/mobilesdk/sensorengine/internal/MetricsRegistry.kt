/*
 * Gates metric events and durations behind an enabled flag that starts false, so nothing reaches
 * the delegate until setEnabled(true) is called.
 */
package com.dratetec.mobilesdk.sensorengine.internal

class MetricsRegistry(private val delegate: MetricsFacade = MetricsFacade) : Enablable {
    private var enabled: Boolean = false

    override fun register(recorder: MetricReporter) {
        // Registration is forwarded even while disabled, so recorders can be added before metrics
        // are switched on.
        delegate.registerRecorder(recorder)
    }

    override fun recordEvent(metricName: String) {
        if (enabled) {
            delegate.recordEvent(metricName)
        }
    }

    override fun recordDuration(metricName: String, duration: Long) {
        if (enabled) {
            delegate.recordDuration(metricName, duration)
        }
    }

    override fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    override fun isEnabled(): Boolean = enabled
}
