package com.dratetec.mobilesdk.sensorengine.internal

/**
 * The tick-file uploads (`TickFileUploadFacade`, written from its callers `UploaderScheduler`,
 * `TickUploadCoordinator` and `UploadTicksRepository`): getting ready queues the closed tick files
 * for `TickFilesUploader`; starting over drops what is queued and queues the closed files anew;
 * releasing drops what is queued.
 */
class TickFileUploads(private val tickFileManager: TickFileManager) : TickFileUploadFacade {
    override suspend fun prepare() {
        tickFileManager.processFiles { files -> if (files.isNotEmpty()) tickFileManager.queuedFilesCH.send(files) }
    }

    override suspend fun release() {
        while (tickFileManager.queuedFilesCH.tryReceive().isSuccess) Unit
    }

    override suspend fun restart() {
        release()
        prepare()
    }
}
