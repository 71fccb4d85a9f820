/*
 * Prepares the builder for a foreground service notification. Tapping the notification opens the
 * host app's launch activity, an optional configured extender customises the builder, and a
 * low-importance channel is created for it. A first build reads back the channel ID and small icon
 * that the extender set, and defaults are filled in for whichever is missing. The caller builds
 * the final notification from the returned builder.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import com.dratetec.mobilesdk.sensorengine.R
import com.dratetec.mobilesdk.sensorengineinterface.internal.NotificationConfiguration

class ForegroundNotificationBuilder(
    private val context: Context,
    private val notificationConfiguration: NotificationConfiguration
) {

    fun buildForegroundNotification(): NotificationCompat.Builder {
        val launchIntent = context.packageManager.getLaunchIntentForPackage(context.applicationInfo.packageName)
        // The empty channel ID is a placeholder that the extender or the default below replaces.
        val builder = NotificationCompat.Builder(context, "")
            .setContentIntent(
                PendingIntent.getActivity(
                    context, 0, launchIntent,
                    PendingIntent.FLAG_IMMUTABLE
                )
            )
        notificationConfiguration.extender?.let { builder.extend(it) }

        // Build once to read the channel ID and small icon set by the configured extender.
        val notification = builder.build()
        var channelId = notification.channelId
        if (channelId.isEmpty()) {
            channelId = "tmo_foreground_service"
        }
        val channelNameDisplay = context.getString(R.string.tmo_notification_channel_name)
        val channel = NotificationChannel(
            channelId,
            channelNameDisplay,
            NotificationManager.IMPORTANCE_LOW
        )
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.createNotificationChannel(channel)

        // Use the channel created above.
        builder.setChannelId(channelId)

        // Fall back to the SDK icon when no usable small icon is set.
        if (notification.smallIcon == null ||
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.P &&
            notification.smallIcon.resId == 0
        ) {
            // On API 28 and above, a small icon with resource ID 0 also counts as unset. Older
            // versions only check for a missing icon.
            builder.setSmallIcon(R.drawable.ic_foreground)
        }

        // Priority only takes effect where channels are not used; elsewhere the channel's low
        // importance applies.
        builder.priority = NotificationCompat.PRIORITY_HIGH
        return builder
    }
}
