package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.DataFlow

public interface ModelDownloadQueue {
    /**
     * Queues a download request for processing.
     */
    public fun enqueue(modelDownloadRequest: ModelDownloadRequest)
    /**
     * Cancels the download with the given id.
     */
    public fun cancelDownload(id: Int)
    public fun getProgressFlow(): DataFlow<ModelDownloadProgress>
    public fun getStateFlow(): DataFlow<ModelDownloadState>
}
