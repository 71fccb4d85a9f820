package com.dratetec.mobilesdk.sensorengine.internal.modeldownload

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.dratetec.mobilesdk.sensorengine.internal.BaseSensorHolder
import com.dratetec.mobilesdk.sensorengine.internal.ModelDownloadError
import com.dratetec.mobilesdk.sensorengine.internal.ModelDownloadRequest
import com.dratetec.mobilesdk.sensorengine.internal.ModelDownloadWorkerDoWork
import com.dratetec.mobilesdk.sensorengine.internal.ModelIdentifier
import com.dratetec.mobilesdk.sensorengine.internal.TempDirectorySuccess
import kotlinx.coroutines.coroutineScope

/**
 * Downloads a model the SensorFlow SDK asked for (the first step of [ModelDownloadEnqueuer]'s chain;
 * written from its callers): its run is [ModelDownloadWorkerDoWork], over the request in the input
 * data; a downloaded model hands its temporary directory to [ModelSaveWorker], a model the server
 * doesn't have ends the chain, any other failure is retried.
 */
class ModelDownloadWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result = coroutineScope { ModelDownloadWorkerDoWork(this@ModelDownloadWorker)(this) }

    internal fun Data.parseInputData() = ModelDownloadRequest(
        getInt("Id", 0),
        ModelIdentifier(getString("ModelType")!!, getString("ModelName")!!, getString("ModelVersion")!!),
        getString("DestinationDirectory")!!,
        getString("FileName")!!,
    )

    internal fun BaseSensorHolder.toWorkResult(): Result? = when (this) {
        is TempDirectorySuccess -> Result.success(workDataOf(TEMP_DIRECTORY to tempDirectory))
        ModelDownloadError.NotFoundError -> Result.failure()
        ModelDownloadError.DownloadError -> Result.retry()
        else -> null
    }

    internal companion object {
        /** The output key of the downloaded model's temporary directory, read by [ModelSaveWorker]. */
        const val TEMP_DIRECTORY = "TempDirectory"
    }
}
