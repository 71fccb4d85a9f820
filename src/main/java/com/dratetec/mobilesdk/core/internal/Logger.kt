/*
 * Contract for loggers that accept LogData records and trigger uploads.
 */
package com.dratetec.mobilesdk.core.internal

internal interface Logger {
    fun log(logData: LogData)
    fun uploadLogs()
}
