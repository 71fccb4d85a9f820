package com.dratetec.mobilesdk.sensorengine.internal.heartbeatuploader

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import com.dratetec.mobilesdk.sensorengine.internal.HeartbeatUploadTask
import kotlinx.coroutines.coroutineScope

/**
 * Uploads the stored heartbeats with WorkManager (enqueued by [HeartbeatUploadScheduler]); the run
 * is [HeartbeatUploadTask.upload], whose result WorkManager gets as it is.
 */
class HeartbeatUploadWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result = coroutineScope { HeartbeatUploadTask().upload(this) }
}
