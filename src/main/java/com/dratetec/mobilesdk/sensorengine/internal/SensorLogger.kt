package com.dratetec.mobilesdk.sensorengine.internal

/**
 * The engine's log entry point: every message goes to the process-wide [Logger], and so to each
 * logger registered there.
 */
object SensorLogger : LoggerConfigurable by Logger {
    val instance: SensorLogger
        get() = this
}
