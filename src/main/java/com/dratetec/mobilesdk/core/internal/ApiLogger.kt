/*
 * Contract for loggers that record API calls by name with string arguments, plus a returned value
 * or a thrown exception. logFormattedValue takes its formatter explicitly, with no default.
 */
package com.dratetec.mobilesdk.core.internal

internal interface ApiLogger {
    val tag: String

    fun logEvent(
        name: String,
        args: Map<String, String> = emptyMap(),
    )

    fun <T> logFormattedValue(
        name: String,
        args: Map<String, String> = emptyMap(),
        value: T?,
        valueFormatter: ((T?) -> String)?,
    )

    fun logException(
        name: String,
        args: Map<String, String> = emptyMap(),
        throwable: Throwable,
    )

    /**
     * Defaults to this logger's valueFormatter(), taken at T? so that it also formats null.
     */
    fun <T> logValue(
        name: String,
        args: Map<String, String> = emptyMap(),
        value: T?,
        valueFormatter: ((T?) -> String)? = valueFormatter(),
    )

    /**
     * Gives the implementation's own way of turning a value into text, used when a caller names no
     * formatter.
     */
    fun <T> valueFormatter(): (T) -> String
}
