package unnamed

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import com.dratetec.mobilesdk.sensorengineinterface.internal.NotificationConfiguration

/**
 * Builds the foreground service's notification from its configuration's extender, creating the
 * channel the extender names when it does not exist yet. Without a small icon from the host app
 * the app's own icon is used.
 */
class NotificationBuilderFactory(private val context: Context) {
    fun createBuilder(configuration: NotificationConfiguration): NotificationCompat.Builder {
        val builder = NotificationCompat.Builder(context, "")
        configuration.extender?.let(builder::extend)
        val notification = builder.build()
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channelId = notification.channelId
        if (!channelId.isNullOrEmpty() && manager.getNotificationChannel(channelId) == null) {
            manager.createNotificationChannel(
                NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_LOW),
            )
        }
        if (notification.smallIcon == null) {
            builder.setSmallIcon(context.applicationInfo.icon)
        }
        return builder.setOngoing(true)
    }
}
