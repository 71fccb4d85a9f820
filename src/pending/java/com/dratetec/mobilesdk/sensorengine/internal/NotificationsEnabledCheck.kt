/*
 * Returns whatever the wrapped provider's isEnabled reports, asking it again on every call.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.NotificationStatusProvider

internal class NotificationsEnabledCheck(
    private val notificationManagerCompat: NotificationStatusProvider
) : EnabledCheck {
    override fun isEnabled(): Boolean {
        return notificationManagerCompat.isEnabled()
    }
}
