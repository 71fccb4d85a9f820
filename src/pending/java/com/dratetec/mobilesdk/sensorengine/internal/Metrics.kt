package com.dratetec.mobilesdk.sensorengine.internal

class Metrics : Enablable {
    override var isEnabled: Boolean
        get() = delegate.isEnabled
        set(enabled) {
            delegate.isEnabled  = enabled
        }

    private val delegate = MetricsRegistry()

    /**
     * Hands [recorder] to the registry, whether or not metrics are enabled.
     */
    override fun recordEvent(recorder: MetricReporter) {
        // Recorders are registered even while disabled, so enabling later needs no
        // re-registration.
        delegate.reporterType.addRecorder(recorder)
    }

    override fun incrementCounter(metricName: String) {
        // Counts made while disabled are dropped, not queued.
        if (!delegate.isEnabled) return
        delegate.reporterType.increment(metricName)
    }

    override fun recordTiming(metricName: String, value: Long) {
        if (!delegate.isEnabled) return
        delegate.reporterType.record(metricName, value)
    }

    companion object {
        /**
         * A process-wide instance. A separately constructed Metrics has its own registry and its
         * own enabled flag.
         */
        val shared: Metrics = Metrics()
    }
}
