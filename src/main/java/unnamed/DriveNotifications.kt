/*
 * Builds the two ongoing drive notifications through one shared path: each call first registers
 * the low-importance "drive" channel on Android 8.0 and later, then builds a notification on that
 * channel with the given text.
 */
package unnamed

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import com.vallenix.shell.production.R

/** The ongoing notifications the drive detection shows while a drive may be or is under way. */
object DriveNotifications {

    val provider = Provider()

    class Provider {
        fun maybeInDrive(context: Context): Notification =
            build(context, context.getString(R.string.drive_notification_maybe_in_drive))

        fun inDrive(context: Context): Notification =
            build(context, context.getString(R.string.drive_notification_in_drive))

        private fun build(context: Context, text: String): Notification {
            // Channels exist only from API 26, and creating a channel whose id already exists does
            // not reset its importance, so this can run on every build.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val manager = context.getSystemService(NotificationManager::class.java)
                manager?.createNotificationChannel(
                    NotificationChannel(CHANNEL_ID, context.getString(R.string.drive_notification_channel), NotificationManager.IMPORTANCE_LOW)
                )
            }
            // Setting it ongoing keeps the user from swiping it away, and both texts share the
            // same title.
            return NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_menu_mylocation)
                .setContentTitle(context.getString(R.string.dashboard_title))
                .setContentText(text)
                .setOngoing(true)
                .build()
        }
    }

    private const val CHANNEL_ID = "drive"
}
