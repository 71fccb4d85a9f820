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

/** Logs [message] at error level under the simple name of [source] (PabloEngineFactory's form). */
internal fun logError(source: Class<*>, logger: SensorLogger, message: String, throwable: Throwable? = null) {
    logger.error(source.simpleName, message, emptyMap(), throwable)
}

/** Logs [message] at warning level under the simple name of [source]. */
internal fun logWarn(source: Class<*>, logger: SensorLogger, message: String) {
    logger.warning(source.simpleName, message, emptyMap(), null)
}

/** Logs [message] at info level under the simple name of [source]. */
internal fun logMessage(source: Class<*>, logger: SensorLogger, message: String) {
    logger.info(source.simpleName, message, emptyMap(), null)
}

/** Logs [message] at debug level under the simple name of [source]. */
internal fun logDebug(source: Class<*>, logger: SensorLogger, message: String) {
    logger.debug(source.simpleName, message, emptyMap(), null)
}
