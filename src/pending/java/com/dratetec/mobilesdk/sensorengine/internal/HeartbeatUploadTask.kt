package com.dratetec.mobilesdk.sensorengine.internal

import androidx.work.c
import java.util.concurrent.CancellationException
import unnamed.CoroutineScope

class HeartbeatUploadTask {

    suspend fun upload(scope: CoroutineScope): c.a {
        val contextData = mapOf<String, Any?>()
        val logger = Logger.instance
        val type = scope.javaClass.simpleName
        return try {
            logger.info(type, "Heartbeat upload started.", contextData)
            // A missing component is not treated as failure: it logs a warning, skips the upload
            // and still returns c.a.c().
            val component = SensorEngineHolder2.getSensorEngineComponentOrNull() ?: run {
                logger.warning(
                    SensorEngineHolder2::class.java.simpleName,
                    "Sensor engine has not been initialized",
                    mapOf()
                )
                null
            }
            component?.heartbeatUploader()?.execute()
            c.a.c()
        } catch (e: CancellationException) {
            logger.info(type, "Cancellation error in heartbeat upload.", contextData, e)
            c.a.a()
        } catch (e: Exception) {
            logger.error(type, "Error in heartbeat upload.", contextData, e)
            c.a.b()
        }
    }
}
