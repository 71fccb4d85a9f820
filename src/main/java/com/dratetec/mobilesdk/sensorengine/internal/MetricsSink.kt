package com.dratetec.mobilesdk.sensorengine.internal

/**
 * Where [EventBatcher] hands each minute's metrics, stamped with the flush time (written from its
 * callers; `MetricsFlushLogger` implements it as `MetricsFlusher`).
 */
interface MetricsSink {
    fun flush(flushTimestamp: Long, metrics: Map<String, Any>)
}
