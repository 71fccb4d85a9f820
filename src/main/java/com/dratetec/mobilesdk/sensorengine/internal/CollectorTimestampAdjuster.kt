/*
 * Rebases each collector's event timestamps so that its first event lands on the collector's
 * recorded start time, then converts them from nanoseconds to milliseconds. A start record saves
 * the start time and clears the cached offset. The next timestamp from that collector sets the
 * offset to its own time minus the start, and every later event subtracts that offset until
 * another start record arrives. Both caches are concurrent maps keyed by collector class.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.CollectorStartData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.LocationCollectorStartData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.UnprocessedTimestampData
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope

/**
 * Processor responsible for adjusting data timestamps which come from collector.
 */
internal class CollectorTimestampAdjuster(
    coroutineScope: CoroutineScope,
) : AbstractStateHolder(coroutineScope, 0) {

    /**
     * Cached collector start timestamps.
     */
    private val startTimesByCollector = ConcurrentHashMap<KClass<*>, Long>()

    /**
     * Cached time offsets between collector start and first event.
     */
    private val offsetsByCollector = ConcurrentHashMap<KClass<*>, Long>()

    override suspend fun process(injector: AbstractStateHolderBase, input: BaseData): BaseData {
        // Fails with ClassCastException unless the injector is a DefaultSensorHolder.
        injector as DefaultSensorHolder
        when (input) {
            is CollectorStartData -> {
                val startTimeNanos = input.collectorStartTime
                val collectorClass = input.collector

                startTimesByCollector[collectorClass] = startTimeNanos
                // Clearing the offset makes the next timestamp from this collector derive a fresh
                // delay against the new start time.
                offsetsByCollector.remove(collectorClass)

                if (input is LocationCollectorStartData) {
                    val timestampNanos = input.elapsedRealtimeNanos

                    // For location start records, the offset is fixed at once from the record's
                    // own elapsed-realtime stamp, so later location events reuse that offset.
                    val initialEventDelayNanos = offsetsByCollector.getOrPut(collectorClass) {
                        timestampNanos - (startTimesByCollector[collectorClass] ?: timestampNanos)
                    }

                    val adjustedTimestampNanos = timestampNanos - initialEventDelayNanos

                    // The adjusted value is computed but not stored for start data.
                    TimeUnit.NANOSECONDS.toMillis(adjustedTimestampNanos)
                }
            }

            is UnprocessedTimestampData -> {
                val collectorClass = input.collectorClass
                val timestampNanos = input.timestamp

                // Example: a start of 1_000_000_000 ns and a first event at 1_300_000_000 ns give
                // an offset of 300_000_000, so that event becomes 1000 ms and a later
                // 1_500_000_000 ns event becomes 1200 ms. With no cached start time, the offset is
                // 0.
                val initialEventDelayNanos = offsetsByCollector.getOrPut(collectorClass) {
                    timestampNanos - (startTimesByCollector[collectorClass] ?: timestampNanos)
                }

                input.timestamp = TimeUnit.NANOSECONDS.toMillis(timestampNanos - initialEventDelayNanos)
            }
        }

        return input
    }
}
