package com.dratetec.mobilesdk.recording.internal

/**
 * Converts this value into a [Boolean].
 * Accepts `Boolean` values and `String` values reading "true" or "false" in any case;
 * otherwise returns null.
 */
fun Any?.parseBoolean(): Boolean? =
    when (this) {
        is Boolean -> this
        is String -> lowercase().toBooleanStrictOrNull()
        else -> null
    }

/**
 * The callers' form of [parseBoolean]: `BooleanConverter.parseBoolean(value)`.
 */
object BooleanConverter {
    fun parseBoolean(value: Any?): Boolean? = value.parseBoolean()
}
