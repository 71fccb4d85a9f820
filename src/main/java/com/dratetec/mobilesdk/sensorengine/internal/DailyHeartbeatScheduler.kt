/*
 * Manages a once-a-day WorkManager job that runs DailyHeartbeatWorker under one unique work name.
 * start() cancels that unique work and stop() enqueues it, and each logs the change at DEBUG
 * level. Both calls use HEARTBEAT_TAG, so the cancel and the enqueue act on the same job. Repeated
 * stop() calls leave a single job in place rather than stacking copies.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import androidx.work.BackoffPolicy.EXPONENTIAL
import androidx.work.ExistingPeriodicWorkPolicy.KEEP
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.dratetec.mobilesdk.sensorengine.internal.collectors.heartbeat.DailyHeartbeatWorker
import java.util.concurrent.TimeUnit.HOURS
import java.util.concurrent.TimeUnit.MINUTES
import kotlin.collections.emptyMap
import com.dratetec.mobilesdk.core.internal.LogLevel
import com.dratetec.mobilesdk.sensorengine.internal.SensorLogger as Logger

class DailyHeartbeatScheduler(private val workManager: WorkManager) : Lifecycle {
    override fun start() {
        // Cancelling a unique name that has no work enqueued does nothing, so start() may run
        // before any stop().
        workManager.cancelUniqueWork(HEARTBEAT_TAG)

        Logger.log(
            DailyHeartbeatScheduler::class.java,
            "this::class.java.simpleName",
            LogLevel.DEBUG,
            "Scheduled daily heartbeats cancelled",
            emptyMap(),
            null,
        )
    }

    override fun stop() {
        // Runs once a day. A failed run is retried with exponential backoff starting at 1
        // minute (1, 2, 4 minutes…).
        val heartbeatRequest = PeriodicWorkRequest.Builder(
            DailyHeartbeatWorker::class.java,
            24,
            HOURS,
        ).setBackoffCriteria(
            EXPONENTIAL,
            1,
            MINUTES,
        ).build()

        // KEEP leaves an already enqueued heartbeat and its schedule untouched, and this new
        // request is dropped.
        workManager.enqueueUniquePeriodicWork(
            HEARTBEAT_TAG,
            KEEP,
            heartbeatRequest,
        )

        Logger.log(
            DailyHeartbeatScheduler::class.java,
            "this::class.java.simpleName",
            LogLevel.DEBUG,
            "Daily heartbeats scheduled",
            emptyMap(),
            null,
        )
    }

    private companion object {
        const val HEARTBEAT_TAG = "DailyHeartbeat"
    }
}
