/*
 * Runs one upload cycle in a fixed order: flush heartbeats, run the uploader, execute the
 * heartbeat uploader, prepare tick files; a thrown exception skips later steps.
 */
package com.dratetec.mobilesdk.sensorengine.internal

class UploadOrchestrator(
    private val uploader: SuspendRunnable2,
    private val heartbeatUploader: Flushable,
    internal val heartbeatTriggerer: HeartbeatSender,
    private val tickFileUploadFacade: TickFileUploadFacade
) {
    suspend fun runCycle() {
        heartbeatTriggerer.flush()
        uploader.runSuspend()
        heartbeatUploader.execute()
        tickFileUploadFacade.prepare()
    }
}
