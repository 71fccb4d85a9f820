package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.withContext

/**
 * Runs the engine's uploads on the drive's state changes: a drive that starts sends what was
 * stored before it, a drive that ends sends the drive itself and then the heartbeats. Tick-file
 * uploads get ready at a drive's start and start over at its end; disabling the engine stops them.
 */
class UploaderScheduler(
    private val uploader: SuspendRunnable2,
    private val heartbeatUploader: Flushable,
    private val tickFileUploader: SuspendableLifecycle,
    private val dispatcherProvider: DataFlowProvider,
) {
    suspend fun runScheduledUpload() {
        withContext(dispatcherProvider.errorFlow) {
            uploader.runSuspend()
        }
        tickFileUploader.prepare()
    }

    suspend fun runFinalUpload() {
        withContext(dispatcherProvider.errorFlow) {
            uploader.runSuspend()
            // A failed heartbeat upload is logged, as the one-CMT uploads log it, so the drive's end goes on.
            runCatching { heartbeatUploader.execute() }.onFailure { Logger.error(UploaderScheduler::class.java.simpleName, "Upload failure", emptyMap(), it) }
        }
        tickFileUploader.restart()
    }

    suspend fun stop() {
        tickFileUploader.release()
    }
}
