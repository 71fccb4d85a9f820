package com.dratetec.mobilesdk.sensorengine.internal

import android.content.Context
import com.dratetec.mobilesdk.sensorengineinterface.internal.ErrorMapper
import javax.inject.Provider
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import java.io.File
import java.io.FileOutputStream
import com.dratetec.mobilesdk.sensorengine.internal.DataFlowProvider as DispatcherProvider

/**
 * Downloads a model file into the cache directory and maps failures to a ModelDownloadError.
 */
internal class ModelDownloadJob(
    private val context: Context,
    private val modelDownloadService: ModelDownloadService,
    private val sensorFlowWrapperProvider: Provider<*>,
    private val dispatcherProvider: DispatcherProvider,
    private val networkErrorExtractor: ErrorMapper
) : ModelDownloader {
    internal val sensorFlowWrapper by lazy { sensorFlowWrapperProvider.get() as StateStore }

    override suspend fun downloadModel(model: ModelDownloadRequest) = run {
        // The same log parameters tag the start, finish and failure entries of one download.
        val logParams = mapOf("filename" to model.modelDescriptor.toString(), "id" to model.id.toString())

        runCatching {
            Logger.default.info(this::class.java.simpleName, "Starting model download", logParams, null)
            val identifier = model.modelDescriptor
            val remoteModelFile = (modelDownloadService.modelDownloadApi.get() as ModelDownloadApi)
                .downloadModel(identifier.modelType, identifier.modelName, identifier.modelVersion)
            Logger.default.info(this::class.java.simpleName, "Finished model download", logParams, null)

            // The file is written directly under the app cache directory, named by the request's
            // file name.
            val fullFilePath = "${context.cacheDir.absolutePath}/${model.fileName}"
            val modelFile = withContext(Dispatchers.IO) {
                // The source form of the lowered ModelFileWriter (kept aside): the response body is
                // copied into the file named by the request under fullFilePath, and both streams are
                // closed even when the copy throws. The target file is overwritten, not appended to.
                val directory = fullFilePath
                File(directory).apply { if (!exists()) mkdirs() }
                remoteModelFile.byteStream().use { input ->
                    FileOutputStream(File(directory, model.fileName)).use { outputStream -> input.copyTo(outputStream) }
                }
                Logger.default.info(this::class.java.simpleName, "Successfully saved model to cache storage", logParams, null)
                // Only the directory is returned. The saved file is that directory plus the file name.
                TempDirectorySuccess(tempDirectory = directory)
            }
            modelFile
        }.onFailure { throwable ->
            Logger.default.error(this::class.java.simpleName, "Failed model download", logParams, throwable)
            // Any failure, including a write failure, goes through the network error mapper.
            val networkError = networkErrorExtractor.mapError(throwable)
            // Only client error statuses count as a missing model; every other failure becomes
            // DownloadError through getOrDefault below.
            if (networkError.httpCode in HttpStatusRanges.clientErrorCodes) {
                withContext(dispatcherProvider.sensorFlow) {
                    // The source form of the lowered ModelDownloadNotifier (kept aside).
                    sensorFlowWrapper.onModelServiceDownloadCompleted(model.id, false)
                }

                // Leaving run here skips getOrDefault, so a client error yields NotFoundError
                // rather than DownloadError.
                return@run ModelDownloadError.NotFoundError
            }
        }.getOrDefault(ModelDownloadError.DownloadError)
    }

}
