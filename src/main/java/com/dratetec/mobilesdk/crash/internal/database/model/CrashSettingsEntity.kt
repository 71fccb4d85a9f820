/*
 * Holds account-level and device-level enabled flags, which default to null, and an id that
 * defaults to 0.
 */
package com.dratetec.mobilesdk.crash.internal.database.model

internal data class CrashSettingsEntity(
    val id: Long = 0,
    val isEnabledForAccount: Boolean? = null,
    val isEnabledForDevice: Boolean? = null
) {
    companion object {
        internal const val TABLE_NAME = "crashSettings"
    }
}
