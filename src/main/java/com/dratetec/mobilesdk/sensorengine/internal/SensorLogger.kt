package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.core.internal.LogLevel

/**
 * The engine's log entry point: every message goes to the process-wide [Logger], and so to each
 * logger registered there.
 */
object SensorLogger : LoggerConfigurable by Logger {
    val instance: SensorLogger
        get() = this

    /** The Java form of the same object, as Kotlin callers name it. */
    val INSTANCE: SensorLogger
        get() = this

    /** Logs at error level, the attributes as text. */
    fun logError(tag: String, message: String, attributes: Map<String, Any>, throwable: Throwable?) {
        error(tag, message, attributes.mapValues { it.value.toString() }, throwable)
    }

    /**
     * Logs at [level] under the simple name of [source] (the tag argument is not used: its callers
     * pass the text of the expression that named the class).
     */
    fun log(source: Class<*>, tag: String, level: LogLevel, message: String, attributes: Map<String, String>, throwable: Throwable?) {
        val logSource = source.simpleName
        when (level) {
            LogLevel.DEBUG -> debug(logSource, message, attributes, throwable)
            LogLevel.INFO -> info(logSource, message, attributes, throwable)
            LogLevel.WARNING -> warning(logSource, message, attributes, throwable)
            LogLevel.ERROR, LogLevel.FATAL -> error(logSource, message, attributes, throwable)
        }
    }
}
