package com.dratetec.mobilesdk.sensorengine.internal

/**
 * Utility functions for error logging.
 */
object ErrorLogHelper {
    
    /**
     * Logs an error tagged with the simple name of [clazz].
     * @param clazz the class where the error occurred
     * @param simpleNameExpression text reported when the class name is null
     * @param logger the logger instance to use
     * @param message the error message
     * @param payload optional payload information
     * @param throwable the exception that was thrown
     */
    @JvmStatic
    fun logError(
        clazz: Class<*>,
        simpleNameExpression: String,
        logger: SensorLogger,
        message: String,
        payload: Map<String, Any?>?,
        throwable: Throwable
    ) {
        // getSimpleName returns an empty string, not null, for anonymous classes. The throw covers
        // a platform null and names simpleNameExpression in its message.
        val className = clazz.simpleName
            ?: throw NullPointerException("$simpleNameExpression must not be null")
        // The class name is the log tag, and a null payload is passed through as it is.
        logger.error(
            className,
            message,
            payload.orEmpty().mapValues { it.value.toString() },
            throwable
        )
    }
}
