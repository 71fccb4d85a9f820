package com.dratetec.mobilesdk.recording.api

import androidx.core.app.NotificationCompat

/**
 * Configuration of the recording notification.
 *
 * @param id notification id.
 * @param iconId notification icon resource id. **Use extender for better customization.**
 * @param title notification title. **Use extender for better customization.**
 * @param text notification text. **Use extender for better customization.**
 * @param extender notification extender.
 */
data class TrueMotionRecordingNotificationConfiguration(
    val id: Int? = null,

    /**
     * Notification icon resource id. **Use extender for better customization.**
     */
    @Deprecated(
        message = "This field has been deprecated. Use extender.setSmallIcon() instead.",
        level = DeprecationLevel.WARNING
    )
    val iconId: Int? = null,

    /**
     * Notification title. **Use extender for better customization.**
     */
    @Deprecated(
        message = "This field has been deprecated. Use extender.setContentTitle() instead.",
        level = DeprecationLevel.WARNING
    )
    val title: String? = null,

    /**
     * Notification text. **Use extender for better customization.**
     */
    @Deprecated(
        message = "This field has been deprecated. Use extender.setContentText() instead.",
        level = DeprecationLevel.WARNING
    )
    val text: String? = null,

    /**
     * Notification extender.
     */
    val extender: NotificationCompat.Extender? = null
)
