/*
 * Schedules and cancels a periodic WorkManager job that runs TickFilePurgeWorker under one unique
 * work name. start and stop share that name. start enqueues a request that repeats every twelve
 * hours, and stop cancels the job by the same name.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.tickuploader.TickFilePurgeWorker
import java.util.concurrent.TimeUnit
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.PeriodicWorkRequest
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.WorkManager
import androidx.work.NetworkType

internal class TickFilePurgeScheduler(
    private val workManager: WorkManager,
) : Startable {
    override fun stop() {
        // This name must match the one used in start, or cancellation will miss the job.
        workManager.cancelUniqueWork("TickFilePurgeWorker")
    }

    override fun start() {
        // There is no network requirement, so the purge may run while the device is offline.
        val workConstraints =
            Constraints
                .Builder()
                .setRequiredNetworkType(NetworkType.NOT_REQUIRED)
                .build()

        // Failed runs retry with exponential backoff that starts at one minute, giving roughly 1,
        // 2 and then 4 minutes between attempts.
        val request =
            PeriodicWorkRequest
                .Builder(TickFilePurgeWorker::class.java, 12L, TimeUnit.HOURS)
                .setConstraints(workConstraints)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 1L, TimeUnit.MINUTES)
                .build()

        Logger.debug(
            this::class.java.simpleName,
            "Enqueuing tick purge worker",
            mapOf("workRequest" to request.id.toString()),
            null,
        )
        // KEEP leaves an already queued job untouched, so repeated start calls keep the existing
        // schedule, and the request id logged above may then not match the queued job.
        workManager.enqueueUniquePeriodicWork(
            "TickFilePurgeWorker",
            ExistingPeriodicWorkPolicy.KEEP,
            request,
        )
    }
}
