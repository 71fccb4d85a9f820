package com.dratetec.mobilesdk.sensorengine.internal.tickuploader

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import com.dratetec.mobilesdk.sensorengine.internal.Logger
import com.dratetec.mobilesdk.sensorengine.internal.SensorEngineHolder2
import com.dratetec.mobilesdk.sensorengine.internal.tickuploader.model.TickFilePurgeScope
import java.util.concurrent.CancellationException
import kotlinx.coroutines.coroutineScope

class TickFilePurgeWorker(
    appContext: Context,
    params: WorkerParameters,
) : CoroutineWorker(appContext, params) {

    /**
     * Whatever Result coroutineScope returns, whether success, retry or failure, is handed to
     * WorkManager unchanged for this purge run.
     */
    override suspend fun doWork(): Result = coroutineScope {
        // The purge block: the engine's tick-file purger deletes the tick files outside the
        // housekeeping window; before the engine is set up there is nothing to purge.
        try {
            SensorEngineHolder2.getSensorEngineComponentOrNull()?.tickFilePurger()?.purge(TickFilePurgeScope.HOUSEKEEPING)
            Result.success()
        } catch (e: CancellationException) {
            Result.failure()
        } catch (e: Exception) {
            Logger.instance.error(TickFilePurgeWorker::class.java.simpleName, "Error in tick file purge worker", mapOf(), e)
            Result.retry()
        }
    }
}
