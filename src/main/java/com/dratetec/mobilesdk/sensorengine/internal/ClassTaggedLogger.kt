package com.dratetec.mobilesdk.sensorengine.internal

import kotlin.jvm.internal.Intrinsics

internal object ClassTaggedLogger {
    // Logs through the given logger, tagged with the simple name of the given class.
    @JvmStatic
    fun logWithClassName(
        type: Class<*>,
        expression: String,
        logger: SensorLogger,
        message: String,
        attributes: Map<String, Any>,
        throwable: Throwable?
    ) {
        val simpleName = type.simpleName
        // simpleName comes from a Java call; a null result throws here, and expression names it in
        // the message.
        Intrinsics.checkNotNullExpressionValue(simpleName, expression)
        // Always logs at error level, whatever the message.
        logger.logError(
            tag = simpleName,
            message = message,
            attributes = attributes,
            throwable = throwable
        )
    }
}
