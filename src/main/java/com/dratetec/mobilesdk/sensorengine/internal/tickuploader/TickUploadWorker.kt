/*
 * Runs a tick upload as a WorkManager job and returns whatever Result runTickUpload produces,
 * unchanged.
 */
package com.dratetec.mobilesdk.sensorengine.internal.tickuploader

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import com.dratetec.mobilesdk.sensorengine.internal.runTickUpload
import kotlinx.coroutines.coroutineScope

internal class TickUploadWorker(context: Context, params: WorkerParameters) :
    CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        // coroutineScope returns only after every child coroutine started inside it has finished.
        return coroutineScope { runTickUpload() }
    }
}
