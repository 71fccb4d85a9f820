package unnamed

import androidx.core.app.NotificationCompat

/**
 * The foreground-service notification the host app asked for; every field may be left out, and
 * the service then falls back to its own channel and id.
 */
data class FgsNotificationConfiguration(
    val icon: Int? = null,
    val id: Int? = null,
    val title: String? = null,
    val text: String? = null,
    val extender: NotificationCompat.Extender? = null,
) {
    // The notification factory reads the id under this name.
    val notificationId: Int? get() = id
}
