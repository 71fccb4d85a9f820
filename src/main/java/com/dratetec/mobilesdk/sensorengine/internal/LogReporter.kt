package com.dratetec.mobilesdk.sensorengine.internal

/**
 * Logs through a [SensorLogger] under the simple name of a class.
 */
internal object LogReporter {
    /**
     * Logs [message] with [extras] and [error] under the simple name of [clazz].
     *
     * @param clazz            Class whose simple name is used as the tag.
     * @param nullCheckMessage Message used when the simple name is missing.
     */
    @JvmStatic
    fun logError(
        clazz: Class<*>,
        nullCheckMessage: String,
        logger: SensorLogger,
        message: String,
        extras: Map<String, String>,
        error: Throwable?
    ) {
        // The entry is logged at debug level. A null simple name throws IllegalStateException
        // carrying nullCheckMessage.
        val simpleName = checkNotNull(clazz.simpleName) { nullCheckMessage }
        logger.debug(simpleName, message, extras, error)
    }
}
