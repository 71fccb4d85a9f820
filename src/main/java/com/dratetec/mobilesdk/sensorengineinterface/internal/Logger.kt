/*
 * Logging contract with five severity methods that share one signature: a source tag, a message,
 * optional call-site key/value pairs defaulting to an empty map, and an optional throwable
 * defaulting to null.
 */
package com.dratetec.mobilesdk.sensorengineinterface.internal

interface Logger {
    /**
     * The defaults work only for Kotlin callers; Java callers see no overloads and must pass all
     * four arguments.
     */
    fun wtf(
        logSource: String,
        message: String,
        callSiteInfo: Map<String, String> = emptyMap(),
        throwable: Throwable? = null
    )

    fun debug(
        logSource: String,
        message: String,
        callSiteInfo: Map<String, String> = emptyMap(),
        throwable: Throwable? = null
    )

    fun warning(
        logSource: String,
        message: String,
        callSiteInfo: Map<String, String> = emptyMap(),
        throwable: Throwable? = null
    )

    fun info(
        logSource: String,
        message: String,
        callSiteInfo: Map<String, String> = emptyMap(),
        throwable: Throwable? = null
    )

    fun error(
        logSource: String,
        message: String,
        callSiteInfo: Map<String, String> = emptyMap(),
        throwable: Throwable? = null
    )
}
