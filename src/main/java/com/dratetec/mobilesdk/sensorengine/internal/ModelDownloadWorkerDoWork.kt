/*
 * Runs one model download for a WorkManager worker. It parses the worker's input data, looks up
 * the sensor engine component, downloads the model, and maps the result through the worker. A
 * missing engine, a missing downloader or no downloaded model each end in failure, and so does
 * cancellation. Any other throwable ends in retry, so WorkManager schedules the work again.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import androidx.work.ListenableWorker.Result
import com.dratetec.mobilesdk.sensorengine.internal.modeldownload.ModelDownloadWorker
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.CancellationException
import com.dratetec.mobilesdk.sensorengine.internal.SensorEngineHolder2 as SensorEngineHolder

internal class ModelDownloadWorkerDoWork(private val worker: ModelDownloadWorker) {

    @Suppress("TooGenericExceptionCaught")
    suspend operator fun invoke(scope: CoroutineScope): Result {
        return try {
            // with(worker) resolves both inputData and parseInputData against the worker; a parse
            // error falls to the Throwable catch and becomes a retry.
            val inputData =
                with(worker) {
                    inputData.parseInputData()
                }

            val sensorEngineComponent = SensorEngineHolder.getSensorEngineComponentOrNull()
            // A missing engine is only logged here; the actual failure is returned by the elvis on
            // the next statement.
            if (sensorEngineComponent == null) {
                Logger.instance.warning(
                    SensorEngineHolder::class.java.simpleName,
                    "Sensor engine has not been initialized",
                    emptyMap(),
                    null,
                )
            }

            val modelDownloader =
                sensorEngineComponent?.modelDownloader()
                    ?: return Result.failure()

            val downloadedModel =
                modelDownloader.downloadModel(
                    inputData,
                )
                    ?: return Result.failure()

            with(worker) {
                downloadedModel.toWorkResult()
            } ?: Result.failure()
        } catch (cancel: CancellationException) {
            Logger.instance.info(scope::class.java.simpleName, "Model download worker cancelled", emptyMap(), cancel)

            Result.failure()
        } catch (throwable: Throwable) {
            Logger.instance.error(scope::class.java.simpleName, "Error in model download worker", emptyMap(), throwable)

            Result.retry()
        }
    }
}
