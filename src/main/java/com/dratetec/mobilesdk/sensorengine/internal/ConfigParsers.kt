package com.dratetec.mobilesdk.sensorengine.internal

import java.util.Locale

/**
 * Reads the tracking mode from the server configuration map.
 */
internal fun Map<String, Any>.parsePipelineConfig(): TrackingMode? {
    // Priority: pipeline_config (if present), else exp_dual_data_collection bool, default B.
    val raw = this["pipeline_config"] as? String

    // An unrecognised or non-string pipeline_config falls back to the boolean flag instead of
    // failing.
    if (raw != null) {
        // The root locale keeps this case-insensitive match independent of the device locale.
        when (raw.lowercase(Locale.ROOT)) {
            "unified" -> return TrackingMode.UNIFIED
            "dual" -> return TrackingMode.DUAL
            "b" -> return TrackingMode.B
        }
    }

    // A missing, non-boolean or unparseable flag does not count as true, so the result is B.
    val exp = parseBoolean(this["exp_dual_data_collection"])
    return when {
        exp == true -> TrackingMode.DUAL
        else -> TrackingMode.B
    }
}

/**
 * Parses any value to a Boolean value.
 *
 * @param value The raw value
 * @return true or false if value is Boolean or corresponding String,
 *               null for any other value or parse errors
 */
@JvmName("parseBooleanOf")
internal fun Any?.parseBoolean(): Boolean? = parseBoolean(this)

internal fun parseBoolean(value: Any?): Boolean? = when (value) {
    is Boolean -> value
    is String -> value.lowercase(Locale.ROOT).toBooleanStrictOrNull()
    else -> null
}

/**
 * Parses any value to an Int value.
 *
 * @param value The raw value
 * @return The Int if value is Int or corresponding String,
 *               null for any other value or parse errors
 */
internal fun parseInt(value: Any?): Int? = when (value) {
    is Int -> value
    is String -> value.toIntOrNull()
    else -> null
}
