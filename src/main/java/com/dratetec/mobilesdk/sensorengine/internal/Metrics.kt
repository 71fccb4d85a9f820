/*
 * Wraps a MetricsRegistry and checks its enabled flag before every record call, dropping events
 * and durations while disabled. Registering a reporter is not gated. One shared instance lives in
 * the companion, and DataStoreImpl records into it.
 */
package com.dratetec.mobilesdk.sensorengine.internal

class Metrics : Enablable {
    override fun isEnabled(): Boolean
        = delegate.isEnabled()
    override fun setEnabled(enabled: Boolean) {
            delegate.setEnabled(enabled)
        }

    private val delegate = MetricsRegistry()

    /**
     * Hands [recorder] to the registry, whether or not metrics are enabled.
     */
    override fun register(recorder: MetricReporter) {
        delegate.register(recorder)
    }

    override fun recordEvent(metricName: String) {
        if (!delegate.isEnabled()) return
        delegate.recordEvent(metricName)
    }

    override fun recordDuration(metricName: String, value: Long) {
        if (!delegate.isEnabled()) return
        delegate.recordDuration(metricName, value)
    }

    companion object {
        val shared: Metrics = Metrics()
    }
}
