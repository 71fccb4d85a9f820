package com.dratetec.mobilesdk.common.internal

import com.dratetec.mobilesdk.common.api.notification.NotificationManager
import com.dratetec.mobilesdk.common.api.notification.model.NotificationPreferences
import javax.inject.Inject
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.Flow

/**
 * Default implementation of [NotificationManager].
 *
 * This class delegates operations to the [NotificationPreferencesRepository] and exposes the
 * current notification preferences state to consumers.
 */
internal class DefaultNotificationManager @Inject constructor(
    private val notificationRepository: NotificationPreferencesRepository,
) : NotificationManager {

    /**
     * The flow is fetched once at construction. Every call returns this same instance instead of
     * asking the repository again.
     */
    override val notificationPreferences = notificationRepository.notificationPreferences.filterNotNull()

    /**
     * Returns the flow of notification preferences.
     */

    /**
     * Refreshes the notification preferences.
     */
    override suspend fun refresh() {
        notificationRepository.refresh()
    }

    /**
     * Updates the notification preferences.
     */
    override suspend fun updateNotificationPreferences(preferences: NotificationPreferences) {
        notificationRepository.updateNotificationPreferences(preferences)
    }
}
