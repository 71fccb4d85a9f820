package com.dratetec.mobilesdk.core.internal

/**
 * An extension function for [Any] that logs [message] as a debug level log with optional [metadata] and
 * [throwable] for extra values.
 *
 * Under the hood, this just calls down to [AppLogger.logDebug].
 */

fun <T : Any> T.logDebug(
    message: String,
    metadata: Map<String, String> = emptyMap(),
    throwable: Throwable? = null,
) {
    // The tag is the receiver's runtime class, so a subclass calling an inherited method logs
    // under the subclass name.
    AppLogger.logDebug(this::class.java.simpleName, message, callSiteInfo = metadata, throwable = throwable )
}

/**
 * An extension function for [Any] that logs [message] as an info level log with optional [metadata] and
 * [throwable] for extra values.
 *
 * Under the hood, this just calls down to [AppLogger.logInfo].
 */

fun <T : Any> T.logInfo(
    message: String,
    metadata: Map<String, String> = emptyMap(),
    throwable: Throwable? = null,
) {
    // Tagged by the receiver's runtime class, like logDebug.
    AppLogger.logInfo(this::class.java.simpleName, message, callSiteInfo = metadata, throwable = throwable )
}

/**
 * An extension function for [Any] that logs [message] as a fatal level log with optional [metadata] and
 * [throwable] for extra values.
 *
 * Under the hood, this just calls down to [AppLogger.logFatal].
 */

fun <T : Any> T.logFatal(
    message: String,
    metadata: Map<String, String> = emptyMap(),
    throwable: Throwable? = null,
) {
    // Fatal is only a level label here; nothing stops or crashes the process.
    AppLogger.logFatal(this::class.java.simpleName, message, callSiteInfo = metadata, throwable = throwable )
}

/**
 * An extension function for [Any] that logs [message] as a warning level log with optional [metadata] and
 * [throwable] for extra values.
 *
 * Under the hood, this just calls down to [AppLogger.logWarning].
 */

fun <T : Any> T.logWarning(
    message: String,
    metadata: Map<String, String> = emptyMap(),
    throwable: Throwable? = null,
) {
    // Same tag rule as logDebug; only the level differs.
    AppLogger.logWarning(this::class.java.simpleName, message, callSiteInfo = metadata, throwable = throwable )
}

/**
 * An extension function for [Any] that logs [message] as an error level log with optional [metadata] and
 * [throwable] for extra values.
 *
 * Under the hood, this just calls down to [AppLogger.logError].
 */

fun <T : Any> T.logError(
    message: String,
    metadata: Map<String, String> = emptyMap(),
    throwable: Throwable? = null,
) {
    // The throwable is passed as-is, and metadata defaults to an empty map.
    AppLogger.logError(this::class.java.simpleName, message, callSiteInfo = metadata, throwable = throwable )
}
