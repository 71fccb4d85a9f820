package com.dratetec.mobilesdk.core.internal

internal interface LogDispatcherApi {
    /**
     * LogDispatcher keeps loggers in a set, so adding an equal logger again has no effect.
     */
    fun addLogger(logger: LogSink)
    fun logError(
        logSource: String,
        message: String,
        callSiteInfo: Map<String, String>,
        throwable: Throwable?,
    )

    fun logDebug(
        logSource: String,
        message: String,
        callSiteInfo: Map<String, String>,
        throwable: Throwable?,
    )

    fun logAssert(
        logSource: String,
        message: String,
        callSiteInfo: Map<String, String>,
        throwable: Throwable?,
    )

    fun logWarning(
        logSource: String,
        message: String,
        callSiteInfo: Map<String, String>,
        throwable: Throwable?,
    )

    fun logInfo(
        logSource: String,
        message: String,
        callSiteInfo: Map<String, String>,
        throwable: Throwable?,
    )

    /**
     * In LogDispatcher this gates only debug entries. Info, warnings, errors and asserts are
     * forwarded regardless.
     */
    var isEnabled: Boolean
}
