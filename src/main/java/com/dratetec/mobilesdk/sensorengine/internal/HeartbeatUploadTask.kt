/*
 * Runs one heartbeat upload and returns a WorkManager result: it flushes the sensor engine
 * component's flushable when the component is set, maps cancellation to failure and any other
 * exception to retry.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import androidx.work.ListenableWorker
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope

class HeartbeatUploadTask {

    suspend fun upload(scope: CoroutineScope): ListenableWorker.Result {
        val contextData = mapOf<String, String>()
        val logger = Logger.instance
        // The log tag is the class name of the passed scope, not of this task.
        val type = scope.javaClass.simpleName
        return try {
            logger.info(type, "Heartbeat upload started.", contextData)
            // A missing component is not treated as failure: it logs a warning, skips the upload
            // and still returns ListenableWorker.Result.success().
            val component = SensorEngineHolder2.getSensorEngineComponentOrNull() ?: run {
                logger.warning(
                    SensorEngineHolder2::class.java.simpleName,
                    "Sensor engine has not been initialized",
                    mapOf()
                )
                null
            }
            component?.flushable()?.execute()
            ListenableWorker.Result.success()
        } catch (e: CancellationException) {
            logger.info(type, "Cancellation error in heartbeat upload.", contextData, e)
            ListenableWorker.Result.failure()
        } catch (e: Exception) {
            logger.error(type, "Error in heartbeat upload.", contextData, e)
            ListenableWorker.Result.retry()
        }
    }
}
