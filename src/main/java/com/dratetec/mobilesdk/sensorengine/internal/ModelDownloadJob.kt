package com.dratetec.mobilesdk.sensorengine.internal

import android.content.Context
import com.dratetec.mobilesdk.sensorengineinterface.internal.ErrorMapper
import javax.inject.Provider
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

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
    private val helper by lazy(ModelFileHelper(this))

    override suspend fun downloadModel(model: ModelDownloadRequest) = run {
        // The same log parameters tag the start, finish and failure entries of one download.
        val logParams = mapOf("filename" to model.modelIdentifier.toString(), "id" to model.id.toString())

        runCatching {
            Logger.default.info(this::class.java.simpleName, "Starting model download", logParams, null)
            val identifier = model.modelIdentifier
            val remoteModelFile = modelDownloadService.apiProvider.get()
                .downloadModel(identifier.type, identifier.name, identifier.version)
            Logger.default.info(this::class.java.simpleName, "Finished model download", logParams, null)

            // The file is written directly under the app cache directory, named by the request's
            // file name.
            val fullFilePath = "${context.cacheDir.absolutePath}/${model.fileName}"
            val modelFile = withContext(Dispatchers.IO) {
                ModelFileWriter(remoteModelFile, fullFilePath, model, logParams)
            }
            modelFile
        }.onFailure { throwable ->
            Logger.default.error(this::class.java.simpleName, "Failed model download", logParams, throwable)
            // Any failure, including a write failure, goes through the network error mapper.
            val networkError = networkErrorExtractor.mapError(throwable)
            // Only client error statuses count as a missing model; every other failure becomes
            // DownloadError through getOrDefault below.
            if (networkError.httpStatus in HttpStatusRanges.clientErrorCodes) {
                withContext(dispatcherProvider.io) {
                    ModelDownloadNotifier(model.id)
                }

                // Leaving run here skips getOrDefault, so a client error yields NotFoundError
                // rather than DownloadError.
                return@run ModelDownloadError.NotFoundError
            }
        }.getOrDefault(ModelDownloadError.DownloadError)
    }

}
