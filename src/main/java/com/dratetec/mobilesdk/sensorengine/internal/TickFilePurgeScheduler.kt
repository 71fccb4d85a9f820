package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.tickuploader.TickFilePurgeWorker
import java.util.concurrent.TimeUnit
import androidx.work.BackoffPolicy as BackoffPolicy2
import androidx.work.Constraints as BatteryConstraints
import androidx.work.PeriodicWorkRequest as RecurringWorkRequest
import androidx.work.ExistingPeriodicWorkPolicy as UniqueWorkPolicy
import androidx.work.WorkManager as WorkScheduler
import androidx.work.NetworkType as qo5

/**
 * Keeps a recurring tick-file purge job scheduled under the unique work name
 * "TickFilePurgeWorker".
 */
internal class TickFilePurgeScheduler(
    private val workManager: WorkScheduler,
) : Startable {
    override fun start() {
        // Uses the same unique name as the enqueue below, so it targets that same request.
        workManager.cancelUniqueWork("TickFilePurgeWorker")
    }

    override fun stop() {
        val workConstraints =
            BatteryConstraints
                .Builder()
                .setRequiredNetworkType(qo5.NOT_REQUIRED)
                .build()

        val request =
            RecurringWorkRequest
                .Builder(TickFilePurgeWorker::class.java, 12L, TimeUnit.HOURS)
                .setConstraints(workConstraints)
                .setBackoffCriteria(BackoffPolicy2.EXPONENTIAL, 1L, TimeUnit.MINUTES)
                .build()

        Logger.debug(
            this::class.java.simpleName,
            "Enqueuing tick purge worker",
            mapOf("workRequest" to request.id.toString()),
            null,
        )
        // With KEEP, a request already queued under this name stays in place instead of being
        // replaced.
        workManager.enqueueUniquePeriodicWork(
            "TickFilePurgeWorker",
            UniqueWorkPolicy.KEEP,
            request,
        )
    }
}
