/*
 * Reads the remote log level and upload trigger level from the current session state, mapping
 * known level names to Android priorities, with fallbacks of INFO and ERROR.
 */
package com.dratetec.mobilesdk.core.internal.logging.logger.remote

import android.util.Log
import com.dratetec.mobilesdk.core.internal.SessionStateHolder as DataDao
import kotlinx.coroutines.flow.first

/**
 * Unknown, non-string or missing names give null, so the callers fall back to their defaults.
 */
private fun parseLogLevel(value: String?): Int? = when (value) {
    "info" -> Log.INFO
    "warning" -> Log.WARN
    "error" -> Log.ERROR
    "fatal" -> Log.ASSERT
    else -> null
}

suspend fun DataDao.fetchLogLevel(): Int =
    parseLogLevel(this.state.first()["logLevel"] as? String) ?: Log.INFO

suspend fun DataDao.fetchUploadTriggerLevel(): Int =
    parseLogLevel(this.state.first()["logUploadTriggerLevel"] as? String) ?: Log.ERROR
