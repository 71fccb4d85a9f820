package com.dratetec.mobilesdk.sensorengine.internal

/**
 * The engine's log entry point: every message goes to the process-wide [Logger], and so to each
 * logger registered there.
 */
object SensorLogger : LoggerConfigurable by Logger {
    val instance: SensorLogger
        get() = this

    /** Logs at error level, the attributes as text. */
    fun logError(tag: String, message: String, attributes: Map<String, Any>, throwable: Throwable?) {
        error(tag, message, attributes.mapValues { it.value.toString() }, throwable)
    }
}
