/*
 * Keeps one unique periodic WorkManager job for LogUploadWorker, driven by lifecycle callbacks.
 * Both callbacks enqueue the same request under one fixed name, and only the policy for existing
 * work differs.
 */
package com.dratetec.mobilesdk.core.internal

import com.dratetec.mobilesdk.core.internal.logging.logger.remote.LogUploadWorker
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager

/**
 * Schedules the periodic log upload worker using WorkManager.
 */
internal class LogUploadScheduler @Inject constructor(
    private val workManager: WorkManager,
) : LifecycleListener {

    /**
     * KEEP leaves an already scheduled job as it is, so repeated starts do not reset its period.
     */
    override fun onStart() = enqueueLogUpload(ExistingPeriodicWorkPolicy.KEEP)
    /**
     * REPLACE cancels any job with this name and enqueues a fresh one, so the period restarts from
     * the stop.
     */
    override fun onStop() = enqueueLogUpload(ExistingPeriodicWorkPolicy.REPLACE)

    private fun enqueueLogUpload(policy: ExistingPeriodicWorkPolicy) {
        // The fixed unique name keeps a single job, and the CONNECTED constraint holds each run
        // until the device has network.
        workManager
            .enqueueUniquePeriodicWork(
                "LogUploadWorker",
                policy,
                PeriodicWorkRequest
                    .Builder(
                        LogUploadWorker::class.java,
                        REPEAT_INTERVAL_HOURS,
                        TimeUnit.HOURS
                    )
                    .setConstraints(
                        Constraints
                            .Builder()
                            .setRequiredNetworkType(NetworkType.CONNECTED)
                            .build()
                    )
                    .setBackoffCriteria(
                        BackoffPolicy.EXPONENTIAL,
                        BACKOFF_DELAY_MINUTES,
                        TimeUnit.MINUTES
                    )
                    .build()
            )
    }

    companion object {
        /**
         * A four-hour period is well above WorkManager's fifteen-minute minimum for periodic work.
         */
        private const val REPEAT_INTERVAL_HOURS = 4L
        /**
         * Exponential backoff doubles from this base on each retry: 1, 2, 4, 8 minutes and so on.
         */
        private const val BACKOFF_DELAY_MINUTES = 1L
    }
}
