/*
 * Converts a possibly null recording notification configuration into the foreground-service
 * notification configuration.
 */
package com.dratetec.mobilesdk.recording.internal

import com.dratetec.mobilesdk.recording.api.TrueMotionRecordingNotificationConfiguration
import unnamed.FgsNotificationConfiguration

internal fun TrueMotionRecordingNotificationConfiguration?.toNotificationConfig(): FgsNotificationConfiguration
{
    // A null receiver falls back to FgsNotificationConfiguration's defaults; otherwise all five
    // values are passed across, with iconId becoming icon.
    return if (this != null)
    {
        FgsNotificationConfiguration(
            icon = this.iconId,
            id = this.id,
            title = this.title,
            text = this.text,
            extender = this.extender,
        )
    } else
    {
        FgsNotificationConfiguration();
    }
}
