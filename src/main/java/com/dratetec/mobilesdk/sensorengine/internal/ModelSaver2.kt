package com.dratetec.mobilesdk.sensorengine.internal

import java.io.IOException
import javax.inject.Provider
import kotlinx.coroutines.withContext
import unnamed.CoroutineDispatchers

class ModelSaver2(
    val sensorFlowWrapperProvider: Provider<*>,
    internal val dispatcherProvider: DataFlowProvider
) : ModelSaver {

    val lazyWrapper = lazy(StoreProvider(this))

    override suspend fun saveModel(request: ModelSaveRequest): ResultCode {
        val extras = mapOf(
            "filename" to request.fileName.toString(),
            "id" to request.requestId.toString()
        )
        // An IOException is final: the download is reported as completed with false, and FAILURE
        // is returned. Any other throwable yields RETRY without that report.
        return try {
            withContext(CoroutineDispatchers.instance) {
                ModelFileSaver(extras, this@ModelSaver2, request)()
            }
        } catch (e: IOException) {
            SensorLogger.instance.error(javaClass.simpleName, "IO exception at model save", extras, e)
            // The completion callback runs on the sensor-flow dispatcher from dispatcherProvider.
            withContext(dispatcherProvider.getSensorFlow()) {
                ModelDownloadCompletedLambda(this@ModelSaver2, request.requestId, false)()
            }
            ResultCode.FAILURE
        } catch (e: Throwable) {
            SensorLogger.instance.error(javaClass.simpleName, "Failed model save", extras, e)
            ResultCode.RETRY
        }
    }
}
