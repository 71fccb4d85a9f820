package com.dratetec.mobilesdk.common.api.notification.model

/**
 * Model object representing the current configured notification preferences.
 *
 * [allNotificationsEnabled] is the value of the top level OS opt-in configuration. If false, no
 * notifications will be sent. If true, individual [categories] will be considered.
 *
 * [categories] is a mapping of the available category identifiers to their enabled status.
 * If [allNotificationsEnabled] is true and a category is enabled, the OS will be able to send
 * related notifications.
 *
 * @property[allNotificationsEnabled] value of the OS-level opt-in to receive notifications
 * @property[categories] collection of category identifiers to their enabled preferences
 */
public data class NotificationPreferences(
    val allNotificationsEnabled: Boolean,
    val categories: Map<String, Boolean>
)
