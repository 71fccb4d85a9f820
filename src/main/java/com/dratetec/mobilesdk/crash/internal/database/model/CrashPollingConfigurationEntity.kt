/*
 * Pairs a state string with a polling interval and a maximum polling time, both in milliseconds.
 */
package com.dratetec.mobilesdk.crash.internal.database.model

internal data class CrashPollingConfigurationEntity(
    val state: String,
    val intervalInMillis: Long,
    val maxTimeInMillis: Long
) {
    companion object {
        internal const val TABLE_NAME = "crashPollingConfiguration"
    }
}
