package com.dratetec.mobilesdk.sensorengine.internal.heartbeatuploader

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.dratetec.mobilesdk.sensorengine.internal.SuspendableLifecycle2
import java.util.concurrent.TimeUnit

/**
 * The engine's heartbeat upload schedule: starting enqueues one [HeartbeatUploadWorker] run under
 * the unique name "HeartbeatUploadWorker" (with a network, retried with exponential backoff from a
 * minute, after any run already queued); stopping cancels what is queued.
 */
class HeartbeatUploadScheduler(private val workManager: WorkManager) : SuspendableLifecycle2 {
    override suspend fun start() {
        val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
        val request = OneTimeWorkRequest.Builder(HeartbeatUploadWorker::class.java)
            .setConstraints(constraints)
            .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 1, TimeUnit.MINUTES)
            .build()
        workManager.enqueueUniqueWork(WORK_NAME, ExistingWorkPolicy.APPEND_OR_REPLACE, request)
    }

    override suspend fun stop() {
        workManager.cancelUniqueWork(WORK_NAME)
    }

    private companion object {
        const val WORK_NAME = "HeartbeatUploadWorker"
    }
}
