/*
 * Emits Unit count times. Before each emission it waits for the delay the producer returns for
 * that zero-based index. A count of zero emits nothing.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

internal class TimedCountingFlow(
    private val count: Long,
    private val producer: (Long) -> Number
) {
    suspend fun run(collector: FlowCollector<Unit>) {
        var index = 0L
        while (index < count) {
            // A fractional delay is truncated, so 1.9 waits 1 ms.
            val delayMillis = producer(index).toLong()
            delay(delayMillis)
            collector.emit(Unit)
            index += 1L
        }
    }
}
