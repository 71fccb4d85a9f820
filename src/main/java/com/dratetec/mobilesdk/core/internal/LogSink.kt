package com.dratetec.mobilesdk.core.internal

/**
 * A destination for the SDK's log entries (the log buffer, the remote logger, the host app's
 * TrueMotionLogger).
 */
internal interface LogSink {
    fun write(logData: LogData)
}
