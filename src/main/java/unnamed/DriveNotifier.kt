/*
 * Builds the notification for drive detection: tapping it opens the app's launch activity, and a
 * caller-supplied extender adds the rest of the content. createNotification extends the builder
 * first and then calls setupChannel. setupChannel builds a preview Notification to read back what
 * the extender set. It then registers the resulting channel and writes the channel, a small-icon
 * fallback and immediate foreground-service display back onto the same builder.
 */
package unnamed

import com.dratetec.mobilesdk.sensorengineinterface.internal.NotificationConfiguration
import androidx.core.app.NotificationCompat
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build

import javax.inject.Inject

class DriveNotifier @Inject constructor(val context: Context) {

    fun createNotification(notificationConfiguration: NotificationConfiguration): NotificationCompat.Builder {
        val packageManager = context.packageManager
        val notificationIntent = packageManager.getLaunchIntentForPackage(context.applicationInfo.packageName)

        // Tapping the notification opens the app's launch activity
        val builder = NotificationCompat.Builder(context, "DriveDetectorChannelId")
            .setContentIntent(
                PendingIntent.getActivity(
                    context,
                    0,
                    notificationIntent,
                    PendingIntent.FLAG_IMMUTABLE
                )
            )

        // Apply the configuration's extender to the builder
        builder.extend(notificationConfiguration.extender!!)
        // Must run after extend so the channel and icon checks see the extender's values.
        setupChannel(builder)

        return builder
    }

    fun createChannel(channelId: String) {
        val name = context.getString(R.string.channel_name)
        // Low importance posts the notification without sound.
        val importance = NotificationManager.IMPORTANCE_LOW
        val channel = NotificationChannel(channelId, name, importance)
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Runs on every setupChannel call; re-creating an existing channel ID updates it rather
        // than adding a duplicate.
        notificationManager.createNotificationChannel(channel)
    }

    fun Notification.hasNoSmallIcon() = smallIcon == null

    /**
     * Icon.getResId exists only from API 28, so on older devices only a missing icon triggers the
     * fallback.
     */
    fun Notification.hasInvalidSmallIcon() =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && smallIcon.resId == 0

    fun setupChannel(builder: NotificationCompat.Builder) {
        // This Notification is only inspected; the caller gets the builder, not this object.
        val notification = builder.build()
        // The fallback is the same ID the builder was constructed with.
        var channelId = notification.channelId.ifEmpty {
            // If no channel was set on the notification, use our own channel.
            "DriveDetectorChannelId"
        }

        createChannel(channelId);

        builder.setChannelId(channelId)
        applySmallIconFallback(builder, notification)
        builder.setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE)
    }

    fun applySmallIconFallback(builder: NotificationCompat.Builder, notification: Notification) {
        // Either check failing gives the notification the location drawable.
        if (notification.hasNoSmallIcon() || notification.hasInvalidSmallIcon()) {
            builder.setSmallIcon(R.drawable.ic_location_on)
        }
    }

}
