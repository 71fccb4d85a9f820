/*
 * Sends a metrics flush to the logger as an info entry with all values turned into strings.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.MetricsSink as MetricsFlusher

class MetricsFlushLogger : MetricsFlusher {
    override fun flush(flushTimestamp: Long, metrics: Map<String, Any>) {
        // Map.plus lets the right side win, so a metric already keyed "flush_timestamp" is
        // overwritten. For example, {count=3} at 1000 logs {count="3", flush_timestamp="1000"}.
        val combined = (metrics + mapOf("flush_timestamp" to flushTimestamp))
            .mapValues { (_, value) -> value.toString() }

        Logger.getInstance().info(
            logSource = MetricsFlushLogger::class.java.simpleName,
            message = "Flushing Metrics",
            callSiteInfo = combined,
            e = null
        )
    }
}
