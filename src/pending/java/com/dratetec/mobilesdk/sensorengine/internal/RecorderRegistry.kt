package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.CoroutineScope
import unnamed.CoroutineHelper
import unnamed.CoroutineLauncher
import unnamed.Dispatchers2

class RecorderRegistry(val scope: CoroutineScope) : MetricsTracker {
    val recorders = ArrayList<MetricReporter>()

    /**
     * Returns immediately, because the event is handed to a coroutine launched in scope and
     * callers never wait on recorders.
     */
    override fun recordEvent(metricName: String) {
        CoroutineLauncher.launch(scope, null, null, ListenerNotifier(this, metricName, null), 3, null)
    }

    override fun addRecorder(recorder: MetricReporter) {
        recorders.add(recorder)
    }

    /**
     * Without a scope, the registry creates its own from the Dispatchers2 dispatcher.
     */
    constructor() : this(CoroutineHelper.createScope(Dispatchers2.dispatcher()))

    override fun recordValue(metricName: String, value: Long) {
        CoroutineLauncher.launch(scope, null, null, PeriodicEmitLambdaHolder(this, metricName, value, null), 3, null)
    }
}
