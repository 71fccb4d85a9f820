package com.dratetec.mobilesdk.sensorengine.internal

import java.io.File
import kotlinx.coroutines.channels.Channel

/**
 * The closed tick files in the filter engine's tick-file directory (written from its callers:
 * `TickFilesUploader` takes upload batches from [queuedFilesCH], `TickFilePurger2` and the tick-file
 * uploads read the files through [FileListProcessor]).
 */
class TickFileManager(private val tickFileDir: File) : FileListProcessor {
    /** Batches of closed tick files waiting for upload. */
    val queuedFilesCH = Channel<List<File>>(Channel.UNLIMITED)

    private fun closedFiles(): List<File> =
        tickFileDir.listFiles()?.filter { it.isFile }?.sortedBy { it.lastModified() } ?: emptyList()

    override suspend fun <R> forEachFile(block: suspend (files: List<File>) -> R): R = block(closedFiles())

    override suspend fun <R> processFiles(block: suspend (files: List<File>) -> R): R = block(closedFiles())

    override suspend fun clearFiles() {
        closedFiles().forEach { it.delete() }
    }
}
