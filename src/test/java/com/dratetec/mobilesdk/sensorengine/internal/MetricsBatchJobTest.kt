package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.Logger as SensorEngineLogger
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The engine's metrics: the event batcher, run as the engine's worker loop, counts the events and
 * keeps the durations reported to it, and at each minute's tick hands them (durations as mean,
 * median, largest, smallest and count) to the metrics log, then starts the next minute empty. A
 * minute with nothing reported sends nothing.
 */
@RunWith(RobolectricTestRunner::class)
class MetricsBatchJobTest {

    @After
    fun releaseLogger() = Logger.release()

    @Test
    fun eachMinutesMetricsReachTheLog() = runBlocking {
        val flushed = Channel<Map<String, String>>(Channel.UNLIMITED)
        Logger.setLogger(object : SensorEngineLogger {
            override fun wtf(logSource: String, message: String, callSiteInfo: Map<String, String>, throwable: Throwable?) = Unit
            override fun debug(logSource: String, message: String, callSiteInfo: Map<String, String>, throwable: Throwable?) = Unit
            override fun warning(logSource: String, message: String, callSiteInfo: Map<String, String>, throwable: Throwable?) = Unit
            override fun error(logSource: String, message: String, callSiteInfo: Map<String, String>, throwable: Throwable?) = Unit
            override fun info(logSource: String, message: String, callSiteInfo: Map<String, String>, throwable: Throwable?) {
                if (message == "Flushing Metrics") flushed.trySend(callSiteInfo)
            }
        })
        // The minute's ticks, each the time of the tick.
        val ticks = Channel<Long>()
        var period = 0L
        val ticker = object : PeriodicTicker {
            override fun createTicker(periodMs: Long) = ticks.receiveAsFlow().also { period = periodMs }
        }
        // The batcher as the engine's factories build it, its loop the engine's metric collection.
        val batcher = ThreeDependencyFactory({ ticker }, MetricsFlushLoggerFactory(), { RawTimesMapperImpl() }).get()
        val reporter = batcher as MetricReporter
        val loop = launch { (batcher as QueueSource).run() }

        ticks.send(1_000L)
        reporter.recordEvent("upload_started")
        reporter.recordEvent("upload_started")
        reporter.recordDuration("filter_step", 4)
        reporter.recordDuration("filter_step", 2)
        reporter.recordDuration("filter_step", 9)
        ticks.send(60_000L)
        val first = withTimeout(10_000) { flushed.receive() }
        assertEquals(60_000L, period)
        assertEquals(
            mapOf(
                "upload_started" to "2", "filter_step_mean" to "5", "filter_step_median" to "4",
                "filter_step_largest" to "9", "filter_step_smallest" to "2", "filter_step_count" to "3",
                "flush_timestamp" to "60000",
            ),
            first,
        )

        reporter.recordEvent("upload_started")
        ticks.send(120_000L)
        assertEquals(mapOf("upload_started" to "1", "flush_timestamp" to "120000"), withTimeout(10_000) { flushed.receive() })
        loop.cancel()
    }
}
