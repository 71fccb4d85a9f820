package unnamed

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import javax.inject.Inject

/**
 * Sets up push notifications for a signed-in member: the notification channel that member
 * messages arrive on. (No push service can be reached here; messages are posted locally.)
 */
class PushInitializer @Inject constructor() {
    fun setupPushNotifications(application: Application, user: User) {
        Logger.log("setupPushNotifications for ${user.customerId()}")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = application.getSystemService(NotificationManager::class.java)
            manager?.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, "Member messages", NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
    }

    companion object {
        const val CHANNEL_ID = "member_messages"
    }
}
