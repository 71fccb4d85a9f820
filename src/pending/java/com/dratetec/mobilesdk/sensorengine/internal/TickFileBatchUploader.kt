/*
 * Merges tick files into batch files, each named after its batch's first file with a .bz2 suffix,
 * using the configured merge byte limit, and deletes every source file once its bytes are copied.
 * One iterator is shared across all batches, so each file lands in exactly one batch.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import java.io.File
import unnamed.ByteSink

class TickFileBatchUploader(private val uploadConfigProvider: UploadConfigurable): TickFileBatchProcessor {
    override suspend fun upload(files: List<File>, tickfileStorage: FileStorage) {
        val maxBytes = uploadConfigProvider.uploadState.value.maxBytesForMerging
        uploadBatches(files, tickfileStorage, maxBytes)
    }


    companion object {
        private val newlineBytes = "\n".toByteArray(Charsets.UTF_8)
    }

    suspend fun uploadBatches(
        files: List<File>,
        tickfileStorage: FileStorage,
        maxBytesInBatch:Int
    ) {
        val fileQueue = files.toMutableList().iterator()
        val uploadedFileNames = mutableListOf<String>()

        for(file in files) {
            if(uploadedFileNames.contains(file.name)) {
                // file already added to a batch, move on
                continue
            }
            val batchFile = tickfileStorage.createFile("${file.name}.bz2")
            // add the processed file names of this batch here
            val filesInBatch = mutableListOf<String>()
            ByteSink(batchFile.outputStream().buffered(), 3).use { output ->
                var bytesRead = 0L
                // The limit is checked before a file is added, and the newline separators are not
                // counted, so a batch can go over it: with a limit of 100 and files of 60, 50 and
                // 30 bytes, the first batch holds 60+50=110 bytes and the second holds 30.
                while (bytesRead <= maxBytesInBatch && fileQueue.hasNext()) {
                    if (bytesRead != 0L) {
                        output.write(newlineBytes)
                    }
                    val nextFile = fileQueue.next()
                    nextFile.forEachBlock(65536) { buffer, bytes ->
                        output.write(buffer, 0, bytes)
                    }
                    bytesRead += nextFile.length()
                    filesInBatch.add(nextFile.name)
                    nextFile.delete()
                }
            }
            uploadedFileNames += filesInBatch
        }
    }

}
