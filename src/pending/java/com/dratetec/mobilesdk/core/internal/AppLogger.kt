package com.dratetec.mobilesdk.core.internal

/**
 * Each level forwards its four arguments unchanged to LoggerFacade.bluetoothAdapter.
 */
internal object AppLogger {

    fun logDebug(
        logSource: String,
        message: String,
        callSiteInfo: Map<String, String> = emptyMap(),
        throwable: Throwable? = null
    ) {
        // The defaults let Kotlin callers omit metadata and throwable.
        LoggerFacade.bluetoothAdapter.logDebug(logSource, message, callSiteInfo, throwable)
    }

    fun logInfo(
        logSource: String,
        message: String,
        callSiteInfo: Map<String, String> = emptyMap(),
        throwable: Throwable? = null
    ) {
        LoggerFacade.bluetoothAdapter.logInfo(logSource, message, callSiteInfo, throwable)
    }

    fun logWarning(
        logSource: String,
        message: String,
        callSiteInfo: Map<String, String> = emptyMap(),
        throwable: Throwable? = null
    ) {
        LoggerFacade.bluetoothAdapter.logWarning(logSource, message, callSiteInfo, throwable)
    }

    fun logError(
        logSource: String,
        message: String,
        callSiteInfo: Map<String, String> = emptyMap(),
        throwable: Throwable? = null
    ) {
        LoggerFacade.bluetoothAdapter.logError(logSource, message, callSiteInfo, throwable)
    }

    fun logFatal(
        logSource: String,
        message: String,
        callSiteInfo: Map<String, String> = emptyMap(),
        throwable: Throwable? = null
    ) {
        LoggerFacade.bluetoothAdapter.logFatal(logSource, message, callSiteInfo, throwable)
    }

    fun enableLogging() {
        // Only enables; nothing in this object turns logging back off.
        LoggerFacade.bluetoothAdapter.setLoggingEnabled(true)
    }

    /**
     * Triggers an upload of the currently queued logs
     */
    fun uploadLogs() {
        // Goes through LogManager2, not bluetoothAdapter, so upload depends on the current
        // LogManager2 config.
        LogManager2.uploadLogs()
    }
}
