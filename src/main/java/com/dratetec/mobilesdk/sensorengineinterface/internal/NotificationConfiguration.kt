/*
 * Optional notification settings, with every field nullable and defaulting to null, including a
 * NotificationCompat.Extender for further changes to the built notification.
 */
package com.dratetec.mobilesdk.sensorengineinterface.internal

import androidx.core.app.NotificationCompat

data class NotificationConfiguration(
    val iconId: Int? = null,
    val id: Int? = null,
    val title: String? = null,
    val text: String? = null,
    val extender: NotificationCompat.Extender? = null
) {
    override fun toString(): String {
        return "SensorEngineNotificationConfiguration(iconId=$iconId, id=$id, title=$title, text=$text, extender=$extender)"
    }
}
