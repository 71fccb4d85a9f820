/*
 * Keeps a list of registered MetricReporter recorders and hands each event or duration to a new
 * coroutine in its scope, so the record calls return without waiting.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RecorderRegistry(val scope: CoroutineScope) : MetricsTracker {
    val recorders = ArrayList<MetricReporter>()

    override fun recordEvent(metricName: String) {
        scope.launch { ListenerNotifier(this@RecorderRegistry, metricName).notifyAll() }
    }

    override fun registerRecorder(recorder: MetricReporter) {
        recorders.add(recorder)
    }

    /**
     * With this constructor the scope runs on Dispatchers.Default, so launched notifications may
     * run concurrently and in any order.
     */
    constructor() : this(CoroutineScope(Dispatchers.Default))

    override fun recordDuration(metricName: String, value: Long) {
        scope.launch { NotifyFilterListenersLambda(this@RecorderRegistry, metricName, value)(this) }
    }
}
