/*
 * Carries model download requests and cancel ids on two separate shared flows without suspending.
 * A failed tryEmit is only logged and not retried, so that request is lost. Collectors read
 * downloads from stateFlow and cancel ids from progressFlow.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

internal class ModelDownloadRequestChannel : ModelDownloadQueue {
    /**
     * With no replay and 24 extra buffer slots, tryEmit fails only when slow subscribers have
     * filled the buffer. With no subscribers at all, the value is dropped silently.
     */
    private val downloadRequests = MutableSharedFlow<ModelDownloadRequest>(
        extraBufferCapacity = 24
    )
    private val cancelRequests = MutableSharedFlow<Int>(extraBufferCapacity = 24)
    private val downloadRequestFlow = downloadRequests.asSharedFlow()
    private val cancelRequestFlow = cancelRequests.asSharedFlow()

    override fun enqueue(modelDownloadRequest: ModelDownloadRequest) {
        if (!downloadRequests.tryEmit(modelDownloadRequest)) {
            SensorLogger.logError(
                tag = this::class.java.simpleName,
                message = "Emitting model download request failed",
                attributes = emptyMap(),
                throwable = null
            )
        }
    }

    override fun cancelDownload(id: Int) {
        if (!cancelRequests.tryEmit(id)) {
            SensorLogger.logError(
                tag = this::class.java.simpleName,
                message = "Emitting cancel model download request failed",
                attributes = emptyMap(),
                throwable = null
            )
        }
    }

    override val stateFlow: Flow<ModelDownloadRequest> = downloadRequestFlow

    override val progressFlow: Flow<Int> = cancelRequestFlow
}
