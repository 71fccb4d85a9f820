package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.Logger as SensorEngineLogger

/**
 * Logs an error through the given logger, tagged with the simple name of the given class (written
 * from its callers `EventJsonSerializer` and `ActivityRecognitionManager`).
 */
internal object ErrorReporter {
    fun logError(
        type: Class<*>,
        expression: String,
        logger: SensorEngineLogger,
        message: String,
        attributes: Map<String, String> = emptyMap(),
        t: Throwable? = null,
    ) {
        logger.error(type.simpleName, message, attributes, t)
    }
}
