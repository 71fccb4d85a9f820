/*
 * Routes SensorFlow library log calls to the SDK's Logger and maps each level to the matching
 * Logger method.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.talvario.sdk.sensorflowinterface.SensorFlowLogLevel
import com.talvario.sdk.sensorflowinterface.SensorFlowLogger

internal class SensorFlowLogRouter : SensorFlowLogger {
    override fun logSensorFlow(
        level: SensorFlowLogLevel,
        tag: String,
        message: String,
    ) {
        // A blank tag is replaced by a fixed default, so every entry keeps a readable tag.
        val safeTag = tag.ifBlank { "LogItSensorFlowLogger" }
        // Any level outside the four mapped ones is discarded without logging.
        when (level) {
            SensorFlowLogLevel.DEBUG -> Logger.debug(safeTag, message)
            SensorFlowLogLevel.INFO -> Logger.info(safeTag, message)
            SensorFlowLogLevel.WARNING -> Logger.warning(safeTag, message)
            SensorFlowLogLevel.ERROR -> Logger.error(safeTag, message)
            else -> return
        }
    }
}
