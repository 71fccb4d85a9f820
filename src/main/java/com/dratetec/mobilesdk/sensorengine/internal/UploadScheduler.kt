package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.dratetec.mobilesdk.sensorengine.internal.CoroutineAction as TickFileUploadFacade
import com.dratetec.mobilesdk.sensorengine.internal.DataFlowProvider as DispatcherProvider
import com.dratetec.mobilesdk.sensorengine.internal.Flushable as HeartbeatUploader
import com.dratetec.mobilesdk.sensorengine.internal.SuspendAction2 as SuspendAction
import com.dratetec.mobilesdk.sensorengine.internal.SuspendRunnable2 as Uploader

/**
 * Triggers immediate and periodic upload of data and heartbeats
 */
internal class UploadScheduler(
    internal val uploader: Uploader,
    internal val heartbeatUploader: HeartbeatUploader,
    internal val tickFileUploadFacade: TickFileUploadFacade,
    private val dispatcherProvider: DispatcherProvider,

) : SuspendAction {

    override suspend fun execute() {
        return withContext(dispatcherProvider.sensorFlow) {
            // Queued tick files upload in a child coroutine, so the periodic loop starts without
            // waiting for it.
            launch {
                tickFileUploadFacade.run()
            }
            // Source form of the lowered ErrorReportingLambda and UploadCoroutine: once the actions
            // are cancelled, a last upload pass and heartbeat upload run; a failure is logged.
            launch {
                try {
                    awaitCancellation()
                } finally {
                    withContext(NonCancellable) {
                        try {
                            uploader.runSuspend()
                            heartbeatUploader.execute()
                        } catch (e: Throwable) {
                            Logger.error(UploadScheduler::class.java.simpleName, "Upload failure", emptyMap(), e)
                        }
                    }
                }
            }

            while (true) {
                // The first periodic upload runs 40 seconds after start. If an upload throws, the
                // loop ends and the child coroutine is cancelled.
                delay(timeMillis = 40000)
                uploader.runSuspend()
                // The heartbeat upload's failure is logged (uploadHeartbeatsToBackendOrLogError), so the loop goes on.
                runCatching { heartbeatUploader.execute() }.onFailure { Logger.error(UploadScheduler::class.java.simpleName, "Upload failure", emptyMap(), it) }
            }
        }
    }
}
