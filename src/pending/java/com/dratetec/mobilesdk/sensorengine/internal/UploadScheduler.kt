package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Triggers immediate and periodic upload of data and heartbeats
 */
internal class UploadScheduler(
    private val uploader: Uploader,
    private val heartbeatUploader: HeartbeatUploader,
    private val tickFileUploadFacade: TickFileUploadFacade,
    private val dispatcherProvider: DispatcherProvider,

) : SuspendAction {

    override suspend fun execute(): Nothing {
        return withContext(dispatcherProvider.sensorFlow) {
            // Queued tick files upload in a child coroutine, so the periodic loop starts without
            // waiting for it.
            launch {
                tickFileUploadFacade.uploadQueuedFilesOrLogError()
            }

            while (true) {
                // The first periodic upload runs 40 seconds after start. If an upload throws, the
                // loop ends and the child coroutine is cancelled.
                delay(timeMillis = 40000)
                uploader.uploadPendingFilesThrowErrors()
                heartbeatUploader.uploadHeartbeatsToBackendOrLogError()
            }
        }
    }
}
