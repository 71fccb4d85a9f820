/*
 * Contract for queuing model download requests, cancelling one by integer id, and observing the
 * progress and request-state streams.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.Flow

internal interface ModelDownloadQueue {
    fun enqueue(modelDownloadRequest: ModelDownloadRequest)
    public fun cancelDownload(id: Int)
    public val progressFlow: Flow<Int>
    public val stateFlow: Flow<ModelDownloadRequest>
}
