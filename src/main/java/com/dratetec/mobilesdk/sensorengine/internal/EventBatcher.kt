package com.dratetec.mobilesdk.sensorengine.internal

import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import com.dratetec.mobilesdk.sensorengine.internal.RawTimesMapper as QueueProcessor

/**
 * Collects per-key event counts and timestamps and periodically flushes them to the metrics sink.
 */
internal class EventBatcher(
    private val stableTicker: PeriodicTicker,
    private val metricsSink: MetricsSink,
    private val metricAggregator: QueueProcessor,
) : MetricReporter, QueueSource {
    /**
     * Per key, the timestamps added since the last flush, in arrival order. Each add stores a new
     * list instead of changing the old one.
     */
    private val map = mutableMapOf<String, List<Long>>()
    /**
     * Per key, the number of recordEvent calls since the last flush. A key seen for the first time
     * starts from 0.
     */
    private val counts = mutableMapOf<String, Int>()
    /**
     * Guards both maps. A kotlinx Mutex suspends instead of blocking, and it is not reentrant.
     */
    private val mutex = Mutex()

    override suspend fun recordDuration(
        key: String,
        timestamp: Long,
    ) {
        mutex.withLock {
            map[key] = map.getOrDefault(key, listOf()).plus(timestamp)
        }
    }

    override suspend fun recordEvent(key: String) {
        mutex.withLock {
            counts[key] = counts.getOrDefault(key, 0).plus(1)
        }
    }

    override suspend fun run() {
        ClassTaggedLogger.logWithClassName(this::class.java, "this::class.java.simpleName", SensorLogger.instance, "Collecting metrics", emptyMap(), null)
        // 1.minutes.inWholeMilliseconds is 60000, so the sink gets one batch a minute. Both maps
        // are emptied after each send.
        stableTicker.createTicker(1.minutes.inWholeMilliseconds)
            .collect {
                // Sent and emptied under the lock (as the lowered collector `AwsPaymentsService`
                // does), so nothing added in between is lost; an empty minute sends nothing.
                mutex.withLock {
                    if (counts.isNotEmpty() || map.isNotEmpty()) {
                        metricsSink.flush(
                            it as Long,
                            counts + metricAggregator.mapRawTimes(map),
                        )
                        map.clear()
                        counts.clear()
                    }
                }
            }
    }
}
