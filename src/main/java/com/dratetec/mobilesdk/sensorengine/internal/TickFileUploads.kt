package com.dratetec.mobilesdk.sensorengine.internal

/**
 * The tick-file uploads (`TickFileUploadFacade`, written from its callers `UploaderScheduler`,
 * `TickUploadCoordinator` and `UploadTicksRepository`): getting ready queues the closed tick files
 * that [tickFileFilter] keeps (the tick-file store's `OldFileFilter`: none closed since a stored
 * collect-only period began) for `TickFilesUploader`; starting over drops what is queued and queues the closed files anew;
 * releasing drops what is queued.
 */
class TickFileUploads(private val tickFileManager: TickFileManager, private val tickFileFilter: TickFileProcessor) : TickFileUploadFacade {
    override suspend fun prepare() {
        tickFileManager.processFiles { tickFileFilter.processTickFiles(it).let { files -> if (files.isNotEmpty()) tickFileManager.queuedFilesCH.send(files) } }
    }

    override suspend fun release() {
        while (tickFileManager.queuedFilesCH.tryReceive().isSuccess) Unit
    }

    override suspend fun restart() {
        release()
        prepare()
    }
}
