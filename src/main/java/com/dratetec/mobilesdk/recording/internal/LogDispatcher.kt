package com.dratetec.mobilesdk.recording.internal

import android.util.Log
import com.dratetec.mobilesdk.core.internal.AppLogger
import unnamed.LogData
import unnamed.LogTarget

internal class LogDispatcher : LogTarget {
    override fun log(logData: LogData) {
        // Only VERBOSE, DEBUG, INFO, WARN, ERROR and ASSERT are mapped; VERBOSE is written as debug.
        // Any other priority throws IllegalStateException.
        val logFunction = when (logData.priority) {
            Log.VERBOSE -> AppLogger::logDebug
            Log.DEBUG -> AppLogger::logDebug
            Log.ERROR -> AppLogger::logError
            Log.WARN -> AppLogger::logWarning
            Log.INFO -> AppLogger::logInfo
            Log.ASSERT -> AppLogger::logFatal
            else -> throw IllegalStateException("Unexpected log priority ${logData.priority}")
        }
        logFunction(logData.logSource, logData.message, logData.callSiteInfo, logData.throwable)
    }
}
