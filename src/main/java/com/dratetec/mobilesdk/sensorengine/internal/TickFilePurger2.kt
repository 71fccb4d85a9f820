/*
 * Deletes tick files through a per-file deleter that gets a device-time window and a
 * filter-engine-time window. Housekeeping uses now minus 14 days to now plus 3 days on both
 * clocks, while every other scope passes empty windows. Housekeeping is skipped entirely while the
 * filter-engine clock is not ready.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.tickuploader.model.TickFilePurgeScope
import java.util.concurrent.TimeUnit

/**
 * Purges stale tick files based on [TickFilePurgeScope].
 */
internal class TickFilePurger2(
    private val tickFileManager: FileListProcessor,
    private val timeProvider: TimeProvider,
    private val filterEngineTimeProvider: ClockSource
) : TickFilePurger {

    override suspend fun purge(scope: TickFilePurgeScope) {
        // Skip housekeeping until the filter engine clock is available
        if (scope == TickFilePurgeScope.HOUSEKEEPING && !filterEngineTimeProvider.isServerTimeReady) {
            Logger.instance.debug(this::class.java.simpleName, "Not purging old tick files as FE clock is not yet available.", mapOf())
            return
        }
        Logger.instance.debug(this::class.java.simpleName, "Purging tick files requested.", mapOf("scope" to scope.toString()))

        val now = timeProvider.getStartTime()
        val nowFilterEngine = TimeUnitConverter.toMillis(filterEngineTimeProvider)

        val deviceTimeWindow = when (scope) {
            // Example: now = 1,000,000,000,000 gives 998,790,400,000..1,000,259,200,000, since 14
            // days is 1,209,600,000 ms and 3 days is 259,200,000 ms.
            TickFilePurgeScope.HOUSEKEEPING -> (now - pastWindowMillis)..(now + futureWindowMillis)
            else -> LongRange.EMPTY
        }

        val filterEngineTimeWindow = when (scope) {
            TickFilePurgeScope.HOUSEKEEPING -> (nowFilterEngine - pastWindowMillis)..(nowFilterEngine + futureWindowMillis)
            else -> LongRange.EMPTY
        }
        
        // The deleter gets this purger along with both windows and is invoked for each file the
        // processor yields.
        tickFileManager.forEachFile(
            StaleTickFileDeleter(
                deviceTimeWindow,
                filterEngineTimeWindow,
                this
            )::invoke
        )
    }

    companion object {
        private val pastWindowMillis = TimeUnit.DAYS.toMillis(14)
        private val futureWindowMillis = TimeUnit.DAYS.toMillis(3)
    }
}
