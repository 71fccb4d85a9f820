package com.dratetec.mobilesdk.sensorengine.internal

import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.CoroutineScope
import okhttp3.ResponseBody

/**
 * A utility responsible for writing model file contents to storage.
 *
 * This class is designed to be used from within a coroutine or another suspend function.
 *
 * @property scope The [CoroutineScope] this write runs in. Its class name is used as the log tag.
 * @property owner The ModelDownloadJob that owns this file writer.
 * @property body The [ResponseBody] containing the model file data.
 * @property directory The path to the directory where the file should be saved.
 * @property fileInfo The download request that provides the file name.
 * @property logParams A map of parameters used for contextual logging.
 */
internal class ModelFileWriter(
    private val scope: CoroutineScope,
    private val owner: ModelDownloadJob,
    private val body: ResponseBody,
    private val directory: String,
    private val fileInfo: ModelDownloadRequest,
    private val logParams: Map<String, String>,
) {

    /**
     * Copies the response body into the model file and closes both streams, so that the system
     * resources are released.
     */
    suspend fun write(): TempDirectorySuccess {
        val stream = body.byteStream()
        // The result of mkdirs is not checked. If the directory cannot be made, opening the output
        // stream throws instead.
        File(directory).apply { if (!exists()) mkdirs() }
        // Both use blocks close their stream even when the copy throws. The target file is
        // overwritten, not appended to.
        stream.use { input ->
            FileOutputStream(File(directory, fileInfo.fileName)).use { outputStream ->
                input.copyTo(outputStream)
            }
        }

        logger.info(
            tag = scope::class.java.simpleName,
            message = "Successfully saved model to cache storage",
            params = logParams,
            error = null,
        )

        // Only the directory is returned. The saved file is that directory plus fileInfo.fileName.
        return TempDirectorySuccess(directory = directory)
    }
}
