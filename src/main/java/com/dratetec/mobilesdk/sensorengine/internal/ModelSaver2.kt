package com.dratetec.mobilesdk.sensorengine.internal

import java.io.IOException
import javax.inject.Provider
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import java.io.File

internal class ModelSaver2(
    val sensorFlowWrapperProvider: Provider<*>,
    internal val dispatcherProvider: DataFlowProvider
) : ModelSaver {

    val lazyWrapper = lazy { sensorFlowWrapperProvider.get() as StateStore }

    override suspend fun saveModel(request: ModelSaveRequest): ResultCode {
        val extras = mapOf(
            "filename" to request.fileName.toString(),
            "id" to request.id.toString()
        )
        // An IOException is final: the download is reported as completed with false, and FAILURE
        // is returned. Any other throwable but a cancellation yields RETRY without that report.
        return try {
            withContext(Dispatchers.IO) {
                // The save block (its lowered ModelFileSaver exists nowhere): the downloaded file moves
                // from the temporary directory to the requested one, the temporary directory is
                // removed, and the SensorFlow wrapper learns the model is in place.
                val downloaded = File(request.tempDirectory, request.fileName)
                val destination = File(request.destinationDirectory, request.fileName)
                File(request.destinationDirectory).mkdirs()
                downloaded.copyTo(destination, overwrite = true)
                File(request.tempDirectory).deleteRecursively()
                SensorLogger.instance.info(javaClass.simpleName, "Model saved", extras)
                withContext(dispatcherProvider.sensorFlow) {
                    lazyWrapper.value.onModelServiceDownloadCompleted(request.id, true)
                }
                ResultCode.SUCCESS
            }
        } catch (e: IOException) {
            SensorLogger.instance.error(javaClass.simpleName, "IO exception at model save", extras, e)
            // The completion callback runs on the sensor-flow dispatcher from dispatcherProvider.
            withContext(dispatcherProvider.sensorFlow) {
                // The source form of the lowered ModelDownloadCompletedLambda (kept aside).
                lazyWrapper.value.onModelServiceDownloadCompleted(request.id, false)
            }
            ResultCode.FAILURE
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            SensorLogger.instance.error(javaClass.simpleName, "Failed model save", extras, e)
            ResultCode.RETRY
        }
    }
}
