package com.dratetec.mobilesdk.sensorengine.internal

internal class CollectSensorFlowLambda(private val owner: ModelDownloadScheduler) {

    /**
     * Collects the download triggers of [owner] with a [CancelledDownloadCollector].
     */
    suspend fun invoke() {
        // Suspends until the trigger flow completes or the calling coroutine is cancelled.
        owner.modelDownloadTriggers.flow().collect(CancelledDownloadCollector(owner))
    }
}
