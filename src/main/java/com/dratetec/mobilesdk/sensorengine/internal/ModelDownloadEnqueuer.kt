/*
 * Turns each model download request into a two-step WorkManager chain: a download worker that
 * waits for a network connection, then a save worker. Both workers receive the same input data
 * naming the model, its file and its destination directory. The chain is unique work named after
 * the request id, so a request whose id already has an unfinished chain adds nothing.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import com.dratetec.mobilesdk.sensorengine.internal.modeldownload.ModelDownloadWorker
import com.dratetec.mobilesdk.sensorengine.internal.modeldownload.ModelSaveWorker
import kotlinx.coroutines.flow.FlowCollector
import java.util.concurrent.TimeUnit

internal class ModelDownloadEnqueuer(private val scheduler: ModelDownloadScheduler) : FlowCollector<ModelDownloadRequest> {
    override suspend fun emit(value: ModelDownloadRequest) {
        // These parameters only feed the debug log below.
        val downloadParams = mapOf<String, String>("filename" to value.modelDescriptor.toString(), "id" to value.id.toString())
        val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
        val data = Data.Builder()
            .putInt("Id", value.id)
            .putString("ModelType", value.modelDescriptor.modelType)
            .putString("ModelName", value.modelDescriptor.modelName)
            .putString("ModelVersion", value.modelDescriptor.modelVersion)
            .putString("FileName", value.fileName)
            .putString("DestinationDirectory", value.destinationDirectory)
            .build()
        // When the worker asks for a retry, delays grow exponentially from 30 seconds.
        val downloadWorkRequest = OneTimeWorkRequest.Builder(ModelDownloadWorker::class.java)
            .setInputData(data)
            .setConstraints(constraints)
            .addTag("com.dratetec.mobilesdk.sensorengine.internal.modeldownload.Request")
            .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30L, TimeUnit.SECONDS)
            .build()
        // No network constraint here; it starts only after the download worker succeeds, and if
        // the download fails, this work does not run.
        val saveWorkRequest = OneTimeWorkRequest.Builder(ModelSaveWorker::class.java)
            .setInputData(data)
            .addTag("com.dratetec.mobilesdk.sensorengine.internal.modeldownload.Request")
            .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30L, TimeUnit.SECONDS)
            .build()

        Logger.debug(ModelDownloadScheduler::class.java.simpleName, "Model download enqueued", downloadParams, null)
        // With KEEP, enqueuing id 7 twice while its first chain is still pending or running leaves
        // that first chain and drops the second.
        scheduler.workManager.beginUniqueWork(
            "com.dratetec.mobilesdk.sensorengine.internal.modeldownload.Request-${value.id}",
            ExistingWorkPolicy.KEEP,
            downloadWorkRequest,
        ).then(saveWorkRequest).enqueue()
    }
}
