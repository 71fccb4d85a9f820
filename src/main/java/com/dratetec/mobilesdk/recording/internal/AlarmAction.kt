/*
 * Describes one alarm by its id, its trigger time in milliseconds and optional extras, which are
 * empty by default.
 */
package com.dratetec.mobilesdk.recording.internal

internal data class AlarmAction(
    val id: String,
    val triggerAtMillis: Long,
    val extras: Map<String, Any> = emptyMap()
)
