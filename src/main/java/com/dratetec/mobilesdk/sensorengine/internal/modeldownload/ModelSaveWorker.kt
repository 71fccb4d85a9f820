package com.dratetec.mobilesdk.sensorengine.internal.modeldownload

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import com.dratetec.mobilesdk.sensorengine.internal.ModelIdentifier
import com.dratetec.mobilesdk.sensorengine.internal.ModelSaveRequest
import com.dratetec.mobilesdk.sensorengine.internal.ModelSaveWorkLambda
import com.dratetec.mobilesdk.sensorengine.internal.ResultCode
import kotlinx.coroutines.coroutineScope

/**
 * Saves a downloaded model where the SensorFlow SDK asked for it (the second step of
 * [ModelDownloadEnqueuer]'s chain; written from its callers): its run is [ModelSaveWorkLambda], over
 * the request in the input data and the temporary directory [ModelDownloadWorker] handed on.
 */
class ModelSaveWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result = coroutineScope { with(ModelSaveWorkLambda(this@ModelSaveWorker)) { this@coroutineScope.run() } }

    internal fun parseInputData(data: Data) = ModelSaveRequest(
        data.getInt("Id", 0),
        ModelIdentifier(data.getString("ModelType")!!, data.getString("ModelName")!!, data.getString("ModelVersion")!!),
        data.getString(ModelDownloadWorker.TEMP_DIRECTORY)!!,
        data.getString("DestinationDirectory")!!,
        data.getString("FileName")!!,
    )

    internal fun toWorkResult(result: ResultCode): Result = when (result) {
        ResultCode.SUCCESS -> Result.success()
        ResultCode.RETRY -> Result.retry()
        ResultCode.FAILURE -> Result.failure()
    }
}
