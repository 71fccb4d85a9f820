/*
 * When notifyCompleted is awaited, passes a model download's id and completion flag to the owning
 * job's sensor flow wrapper.
 */
package com.dratetec.mobilesdk.sensorengine.internal

private class ModelDownloadNotifier(
    private val owner: ModelDownloadJob,
    private val downloadedModelId: Int,
    private val completed: Boolean,
) {
    suspend fun notifyCompleted() {
        owner.sensorFlowWrapper
            .onModelServiceDownloadCompleted(downloadedModelId, completed)
    }
}
