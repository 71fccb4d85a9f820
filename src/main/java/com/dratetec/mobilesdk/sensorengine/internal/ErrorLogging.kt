package com.dratetec.mobilesdk.sensorengine.internal

/** Logs [message] at error level under [tag] through [logger]. */
internal fun logError(
    tag: String,
    logger: SensorLogger,
    message: String,
    attributes: Map<String, String>,
    throwable: Throwable?,
) {
    logger.error(tag, message, attributes, throwable)
}
