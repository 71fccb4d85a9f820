/*
 * Collects log entries at Android priority levels and forwards them to every registered LogSink.
 * Each public log method builds a LogData with its priority and the current time from the clock,
 * then hands it to dispatch, which applies the one filter. Entries logged before any addLogger
 * call go nowhere, since nothing is buffered.
 */
package com.dratetec.mobilesdk.core.internal

import android.util.Log
import java.time.Clock
import java.time.ZonedDateTime

/**
 * A fixed Clock can be passed in to get predictable timestamps; the default is UTC.
 */
internal class LogDispatcher(
    private val clock: Clock = Clock.systemUTC(),
) : LogDispatcherApi {

    /**
     * mutableSetOf keeps insertion order, so sinks are written in the order they were added, and a
     * sink already in the set by equality is not added twice.
     */
    private val loggers = mutableSetOf<LogSink>()

    /**
     * Starts false, so debug entries are dropped until a caller enables it.
     */
    override var isEnabled: Boolean = false

    override fun addLogger(logger: LogSink) {
        loggers.add(logger)
    }

    override fun logInfo(
        logSource: String,
        message: String,
        callSiteInfo: Map<String, String>,
        throwable: Throwable?,
    ) {
        // The timestamp is taken before filtering, so a LogData is built even for an entry that
        // dispatch then drops.
        dispatch(
            LogData(
                priority = Log.INFO,
                logSource = logSource,
                message = message,
                callSiteInfo = callSiteInfo,
                throwable = throwable,
                time = ZonedDateTime.now(clock)
            )
        )
    }

    // Debug entries are only passed on while logging is enabled.
    private fun dispatch(data: LogData) {
        // Android priorities run VERBOSE 2, DEBUG 3, INFO 4, WARN 5, ERROR 6, ASSERT 7. With
        // isEnabled false, WARN passes because 5 > 3, while DEBUG (3) is dropped.
        val isPassed = isEnabled || data.priority > Log.DEBUG
        // Sinks are written synchronously on the caller's thread, and an exception from one sink
        // propagates and skips the sinks after it.
        if (isPassed) loggers.forEach { it.write(data) }
    }

    override fun logWarning(
        logSource: String,
        message: String,
        callSiteInfo: Map<String, String>,
        throwable: Throwable?,
    ) {
        dispatch(
            LogData(
                priority = Log.WARN,
                logSource = logSource,
                message = message,
                callSiteInfo = callSiteInfo,
                throwable = throwable,
                time = ZonedDateTime.now(clock)
            )
        )
    }

    override fun logError(
        logSource: String,
        message: String,
        callSiteInfo: Map<String, String>,
        throwable: Throwable?,
    ) {
        dispatch(
            LogData(
                priority = Log.ERROR,
                logSource = logSource,
                message = message,
                callSiteInfo = callSiteInfo,
                throwable = throwable,
                time = ZonedDateTime.now(clock)
            )
        )
    }

    override fun logDebug(
        logSource: String,
        message: String,
        callSiteInfo: Map<String, String>,
        throwable: Throwable?,
    ) {
        dispatch(
            LogData(
                priority = Log.DEBUG,
                logSource = logSource,
                message = message,
                callSiteInfo = callSiteInfo,
                throwable = throwable,
                time = ZonedDateTime.now(clock)
            )
        )
    }

    override fun logAssert(
        logSource: String,
        message: String,
        callSiteInfo: Map<String, String>,
        throwable: Throwable?,
    ) {
        dispatch(
            LogData(
                priority = Log.ASSERT,
                logSource = logSource,
                message = message,
                callSiteInfo = callSiteInfo,
                throwable = throwable,
                time = ZonedDateTime.now(clock)
            )
        )
    }
}
