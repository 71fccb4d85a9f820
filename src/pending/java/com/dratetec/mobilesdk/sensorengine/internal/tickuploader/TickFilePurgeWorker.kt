package com.dratetec.mobilesdk.sensorengine.internal.tickuploader

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import com.dratetec.mobilesdk.sensorengine.internal.TickFilePurgeBlock
import kotlinx.coroutines.coroutineScope as runCoroutine

class TickFilePurgeWorker(
    appContext: Context,
    params: WorkerParameters,
) : CoroutineWorker(appContext, params) {

    /**
     * Whatever Result runCoroutine returns, whether success, retry or failure, is handed to
     * WorkManager unchanged for this purge run.
     */
    override suspend fun doWork(): Result = runCoroutine(TickFilePurgeBlock(null))
}
