/*
 * Runs an upload as a WorkManager job, using an UploadWorkerDoWorkLambda instance as the
 * coroutineScope block.
 */
package com.dratetec.mobilesdk.sensorengine.internal.uploader

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import com.dratetec.mobilesdk.sensorengine.internal.UploadWorkerDoWorkLambda
import kotlinx.coroutines.coroutineScope

/**
 * Upload data to the system using WorkManager.
 */
internal class UploadWorker(context: Context, params: WorkerParameters) :
    CoroutineWorker(context, params) {
    /**
     * Whatever Result that lambda returns in the new scope is handed to WorkManager unchanged.
     */
    override suspend fun doWork(): Result = coroutineScope(UploadWorkerDoWorkLambda())
}
