package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.Logger as SensorEngineLogger
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
        val flushed = flushLog()
        // The minute's ticks, each the time of the tick; handled hears of each once the batcher is done with it.
        val ticks = Channel<Long>()
        val handled = Channel<Long>(Channel.UNLIMITED)
        var period = 0L
        val ticker = object : PeriodicTicker {
            override fun createTicker(periodMs: Long) = flow { for (tick in ticks) { emit(tick); handled.send(tick) } }.also { period = periodMs }
        }
        // The batcher as the engine's factories build it, its loop the engine's metric collection.
        val batcher = ThreeDependencyFactory({ ticker }, MetricsFlushLoggerFactory(), { RawTimesMapperImpl() }).get()
        val reporter = batcher as MetricReporter
        val loop = launch { (batcher as QueueSource).run() }

        ticks.send(1_000L)
        handled.receive()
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

    /** On the engine's own ticker (TimedFlowFactory, built by WrapperFactory2) the batch goes out each full minute of the clock. */
    @Test
    fun theEngineTickerFlushesEachMinute() = runTest {
        val flushed = flushLog()
        val ticker = WrapperFactory2 { testClock { testScheduler.currentTime } }
        val batcher = ThreeDependencyFactory(ticker, MetricsFlushLoggerFactory(), { RawTimesMapperImpl() }).get()
        val reporter = batcher as MetricReporter
        backgroundScope.launch { (batcher as QueueSource).run() }
        runCurrent()

        reporter.recordEvent("upload_started")
        advanceTimeBy(59_999)
        assertTrue(flushed.isEmpty)
        advanceTimeBy(1)
        runCurrent()
        assertEquals(mapOf("upload_started" to "1", "flush_timestamp" to "60000"), flushed.tryReceive().getOrNull())

        reporter.recordEvent("upload_started")
        reporter.recordEvent("upload_started")
        advanceTimeBy(60_000)
        runCurrent()
        assertEquals(mapOf("upload_started" to "2", "flush_timestamp" to "120000"), flushed.tryReceive().getOrNull())
    }

    /** The engine's ticker on the device clock as the component hands it: each tick is the time of day it went off. */
    @Test
    fun theEngineTickerTicksWithTheTimeOfDay() = runBlocking {
        val ticker = WrapperFactory2 { SystemTimeProvider(SecondsConverter()) }.get() as PeriodicTicker
        val before = System.currentTimeMillis()
        val tick = ticker.createTicker(10).first() as Long
        assertTrue("$tick", tick in before..System.currentTimeMillis())
    }
}

/** The metrics log's flushes, each the batch it was handed. */
internal fun flushLog(): Channel<Map<String, String>> {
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
    return flushed
}
