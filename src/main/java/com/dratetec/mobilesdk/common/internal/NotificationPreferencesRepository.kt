/*
 * Declares a preferences flow whose elements may be null, beside suspending calls to refresh them
 * and to send an update.
 */
package com.dratetec.mobilesdk.common.internal

import com.dratetec.mobilesdk.common.api.notification.model.NotificationPreferences
import kotlinx.coroutines.flow.Flow

/**
 * Contains notification preferences for the logged in user
 */
internal interface NotificationPreferencesRepository {
    val notificationPreferences: Flow<NotificationPreferences?>
    suspend fun refresh()
    suspend fun updateNotificationPreferences(preferences: NotificationPreferences): Unit
}
