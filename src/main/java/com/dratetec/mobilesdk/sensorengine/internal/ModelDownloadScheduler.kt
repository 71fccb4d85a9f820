package com.dratetec.mobilesdk.sensorengine.internal

import androidx.work.WorkManager
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * The engine's model download schedule (the controller's `modelDownloadScheduler`; written from its
 * callers): while it runs, each model download the SensorFlow SDK asks for through [modelDownloadTriggers]
 * becomes the WorkManager chain of [ModelDownloadEnqueuer] (download, then save), and each cancelled
 * request cancels its chain.
 */
internal class ModelDownloadScheduler(
    internal val workManager: WorkManager,
    internal val modelDownloadTriggers: ModelDownloadQueue,
) : StartStopHandler {

    /** Cancels every model download chain still waiting. */
    override fun release() {
        workManager.cancelAllWorkByTag("com.dratetec.mobilesdk.sensorengine.internal.modeldownload.Request")
    }

    /**
     * The source form of the lowered `startCollectionSource` block, `CollectSensorFlowLambda` and
     * `CancelledDownloadCollector` (kept aside): the requests and the cancellations are collected
     * side by side until the calling coroutine is cancelled.
     */
    override suspend fun flush() = coroutineScope {
        launch { modelDownloadTriggers.stateFlow.collect(ModelDownloadEnqueuer(this@ModelDownloadScheduler)) }
        launch {
            modelDownloadTriggers.progressFlow.collect { requestId ->
                // The key must match the queued one exactly: id 7 gives the fixed prefix followed by "7".
                workManager.cancelUniqueWork("com.dratetec.mobilesdk.sensorengine.internal.modeldownload.Request-$requestId")
                ClassTaggedLogger.logWithClassName(
                    ModelDownloadScheduler::class.java, "this::class.java.simpleName", SensorLogger.instance,
                    "Cancelled model download", mapOf("id" to requestId.toString()), null,
                )
            }
        }
        Unit
    }
}
