package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.Flow as DataFlow

public interface ModelDownloadQueue {
    /**
     * Queues a download request for processing.
     */
    fun enqueue(modelDownloadRequest: ModelDownloadRequest)
    /**
     * Cancels the download with the given id.
     */
    public fun cancelDownload(id: Int)
    public fun getProgressFlow(): DataFlow<ModelDownloadProgress>
    public fun getStateFlow(): DataFlow<ModelDownloadState>
}
