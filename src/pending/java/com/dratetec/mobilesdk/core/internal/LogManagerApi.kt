package com.dratetec.mobilesdk.core.internal

/**
 * config is a var, so implementations must accept replacement at runtime.
 */
interface LogManagerApi {
    val logBuffer: LogSink
    var config: Logger
    fun uploadLogs()
}
