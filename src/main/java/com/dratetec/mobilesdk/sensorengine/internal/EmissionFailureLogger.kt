/*
 * Serves as a suspend callback that reports a collector's emission failure, with its throwable,
 * through SensorLogger.error.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.FlowCollector

/**
 * Logs a collector's emission failure.
 */
class EmissionFailureLogger : suspend (FlowCollector<*>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<*>, failure: Throwable) {
        // The collector's simple class name is passed both as the first argument and as the
        // "collector" map entry.
        SensorLogger.error(
            collector.javaClass.simpleName,
            "Collector emission failure",
            hashMapOf("collector" to collector.javaClass.simpleName),
            failure
        )
    }
}
