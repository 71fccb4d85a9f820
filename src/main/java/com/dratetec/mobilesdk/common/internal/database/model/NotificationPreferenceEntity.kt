/*
 * Holds one named notification preference and its on/off flag, with id defaulting to 0.
 */
package com.dratetec.mobilesdk.common.internal.database.model

internal data class NotificationPreferenceEntity(
    val id: Long = 0,
    val name: String,
    val enabled: Boolean
) {
    companion object {
        const val TABLE_NAME = "notification_preference"
    }
}
