/*
 * Uploads queued tick files. run takes each list of files from tickFileManager's queuedFilesCH on
 * the locationFlow dispatcher and hands it to uploadTickFiles under the mutex. Files are sent one
 * by one through tickFileUploader. A sent or empty file is deleted, and an HTTP 400, 409 or 413
 * also deletes the file and moves on. Any other code, including 0, rethrows, which stops that list
 * and keeps the failed and later files on disk. run then logs the error and takes the next list.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.ErrorMapper
import java.io.File
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import com.dratetec.mobilesdk.sensorengine.internal.DataFlowProvider as DispatcherProvider
import com.dratetec.mobilesdk.sensorengine.internal.TickFilesUploaderLog as logger

internal class TickFilesUploader(
    private val dispatcherProvider: DispatcherProvider,
    private val tickFileManager: TickFileManager,
    private val tickFileUploader: TickFileUploader,
    private val networkErrorExtractor: ErrorMapper,
) : CoroutineAction {
    /**
     * consumeEach already handles one list at a time within a single run. The lock only orders
     * work when run is active more than once on this instance.
     */
    private val mutex = Mutex()

    override suspend fun run() {
        withContext(dispatcherProvider.locationFlow) {
            // consumeEach cancels the channel when this loop ends, including on cancellation.
            tickFileManager.queuedFilesCH.consumeEach { files ->
                try {
                    mutex.withLock {
                        uploadTickFiles(files)
                    }
                } catch (e: Throwable) {
                    // Catching here keeps the loop alive, so a list stopped by a rethrown error is
                    // logged and the next queued list is still taken.
                    logger.error("Error encountered uploading files", e)
                }
            }
        }
    }

    private suspend fun uploadTickFiles(files: List<File>) {
        logger.warning(
            tag = TAG,
            message = "Starting upload of tick file(s)",
            params = mapOf("file_names" to files.joinToString { it.nameWithoutExtension }),
            error = null,
        )

        // Holds the names of files counted as done, including skipped empty ones. It feeds only
        // the log lines.
        val uploadedFileNames = mutableListOf<String>()
        for (file in files) {
            try {
                uploadFile(file)
                // Deletion happens only after uploadFile returns, so a failed file stays on disk
                // unless one of the 400, 409 or 413 branches removes it.
                file.delete()
                uploadedFileNames.add(file.nameWithoutExtension)
            } catch (e: Throwable) {
                // mapError turns the throwable into an error whose httpCode picks the branch. For
                // example, a 409 deletes the file and the loop moves on to the next file.
                when (val code = networkErrorExtractor.mapError(e).httpCode) {
                    // 400 and 413 are dropped for good: the file is deleted, not retried, and not
                    // added to uploadedFileNames.
                    400 -> {
                        logger.info(
                            tag = TAG,
                            message = "Skipping upload of file, http error",
                            params = mapOf(
                                "fileName" to file.name,
                                "httpCode" to code.toString(),
                            ),
                            error = null,
                        )
                        file.delete()
                    }
                    409 -> {
                        logger.warning(
                            tag = TAG,
                            message = "Skipping upload of file, already uploaded",
                            params = mapOf("fileName" to file.name),
                            error = null,
                        )
                        file.delete()
                    }
                    413 -> {
                        logger.info(
                            tag = TAG,
                            message = "Skipping upload of file, http error",
                            params = mapOf(
                                "fileName" to file.name,
                                "httpCode" to code.toString(),
                            ),
                            error = null,
                        )
                        file.delete()
                    }
                    // Code 0 ends the same way as an unlisted code, except that the throwable is
                    // logged with it. Both rethrow to run.
                    0 -> {
                        logger.warning(
                            tag = TAG,
                            message = "Upload failed",
                            params = mapOf("fileName" to file.name),
                            error = e,
                        )
                        // Lists only the files finished before the one that failed.
                        logger.warning(
                            tag = TAG,
                            message = "Stopping upload of tick file(s)",
                            params = mapOf("file_names" to uploadedFileNames.joinToString()),
                            error = null,
                        )
                        throw e
                    }
                    else -> {
                        logger.debug(
                            tag = TAG,
                            message = "Upload failed",
                            params = mapOf(
                                "fileName" to file.name,
                                "httpCode" to code.toString(),
                            ),
                            error = null,
                        )
                        logger.warning(
                            tag = TAG,
                            message = "Stopping upload of tick file(s)",
                            params = mapOf("file_names" to uploadedFileNames.joinToString()),
                            error = null,
                        )
                        throw e
                    }
                }
            }
        }
        // Reached only when no file hit code 0 or an unlisted code.
        logger.warning(
            tag = TAG,
            message = "Finished uploading tick file(s)",
            params = mapOf("file_names" to uploadedFileNames.joinToString()),
            error = null,
        )
    }

    private suspend fun uploadFile(file: File) {
        // An empty file is not sent but returns normally, so the caller deletes it and lists it as
        // uploaded. For example, a list holding one empty file ends with that file removed and its
        // name in the finished log.
        if (file.length() != 0L) {
            logger.wtf(
                tag = TAG,
                message = "Uploading file",
                params = mapOf("fileName" to file.name, "size" to file.length().toString()),
                error = null,
            )
            // Any throwable from processFile propagates to uploadTickFiles, which picks its
            // handling by HTTP code.
            tickFileUploader.processFile(file)
        } else {
            logger.warning(
                tag = TAG,
                message = "Skipping upload of file as it is empty",
                params = mapOf("fileName" to file.name),
                error = null,
            )
        }
    }

    companion object {
        /**
         * Used in every per-file log call; the error log in run passes no tag.
         */
        private const val TAG = "TickFilesUploaderImpl"
    }
}
