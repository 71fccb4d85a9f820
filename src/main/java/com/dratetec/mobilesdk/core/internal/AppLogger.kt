/*
 * Gives the SDK one internal entry point for leveled logging, forwarding each call to
 * LoggerFacade, while enabling logging sets LoggerFacade.isEnabled and uploads go to LogManager2
 * instead.
 */
package com.dratetec.mobilesdk.core.internal

/**
 * Each level forwards its four arguments unchanged to LoggerFacade.
 */
internal object AppLogger {

    /**
     * callSiteInfo defaults to an empty map and throwable to null, so a source and a message are
     * enough for any level.
     */
    fun logDebug(
        logSource: String,
        message: String,
        callSiteInfo: Map<String, String> = emptyMap(),
        throwable: Throwable? = null
    ) {
        LoggerFacade.logDebug(logSource, message, callSiteInfo, throwable)
    }

    fun logInfo(
        logSource: String,
        message: String,
        callSiteInfo: Map<String, String> = emptyMap(),
        throwable: Throwable? = null
    ) {
        LoggerFacade.logInfo(logSource, message, callSiteInfo, throwable)
    }

    fun logWarning(
        logSource: String,
        message: String,
        callSiteInfo: Map<String, String> = emptyMap(),
        throwable: Throwable? = null
    ) {
        LoggerFacade.logWarning(logSource, message, callSiteInfo, throwable)
    }

    fun logError(
        logSource: String,
        message: String,
        callSiteInfo: Map<String, String> = emptyMap(),
        throwable: Throwable? = null
    ) {
        LoggerFacade.logError(logSource, message, callSiteInfo, throwable)
    }

    /**
     * The fatal level maps to LoggerFacade.logAssert, so fatal entries arrive there as
     * assert-level calls.
     */
    fun logFatal(
        logSource: String,
        message: String,
        callSiteInfo: Map<String, String> = emptyMap(),
        throwable: Throwable? = null
    ) {
        LoggerFacade.logAssert(logSource, message, callSiteInfo, throwable)
    }

    /**
     * Only sets the flag to true; nothing in this object turns logging back off.
     */
    fun enableLogging() {
        LoggerFacade.isEnabled = true
    }

    /**
     * Triggers an upload of the currently queued logs
     */
    fun uploadLogs() {
        // Goes through LogManager2, not LoggerFacade, so upload depends on the current
        // LogManager2 config.
        LogManager2.uploadLogs()
    }
}
