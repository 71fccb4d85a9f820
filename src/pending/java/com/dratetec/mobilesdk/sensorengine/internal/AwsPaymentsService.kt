/*
 * Collects timestamps. Each one flushes the EventBatcher's counters and aggregated timestamps to
 * its metrics sink while holding the batcher's mutex.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.sync.withLock

internal class AwsPaymentsService(private val batcher: EventBatcher): FlowCollector<Long> {
    override suspend fun emit(value: Long) {
        flushBatch(value)
    }

    private suspend fun flushBatch(timestamp: Long) {
        batcher.mutex.withLock {
            if (batcher.counters.isNotEmpty() ||  batcher.timestamps.isNotEmpty()) {
                batcher.metricsSink.send(
                    timestamp,
                    batcher.counters + batcher.metricAggregator.aggregate(batcher.timestamps)
                )
                // Cleared only after send returns, so if send throws, the pending data stays for
                // the next flush.
                batcher.counters.clear()
                batcher.timestamps.clear()
            }
        }
    }
}
