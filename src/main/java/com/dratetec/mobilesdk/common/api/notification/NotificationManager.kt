package com.dratetec.mobilesdk.common.api.notification

import com.dratetec.mobilesdk.common.api.notification.model.NotificationPreferences
import kotlinx.coroutines.flow.Flow

/**
 * Manager class for providing access to the manipulation of notification preferences.
 */
public interface NotificationManager {
    /**
     * Stream of the latest [NotificationPreferences] model value. If [refresh] was not called,
     * this **may** not emit a preferences value.
     */
    public val notificationPreferences: Flow<NotificationPreferences>

    /**
     * Updates the active SDK configuration with new notification [preferences].
     */
    public suspend fun updateNotificationPreferences(preferences: NotificationPreferences)

    /**
     * Manually refreshes the notification preference based on the currently available configuration.
     */
    public suspend fun refresh()
}
