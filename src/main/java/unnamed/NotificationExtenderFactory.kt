package unnamed

import androidx.core.app.NotificationCompat
import javax.inject.Inject

/**
 * Turns the host app's foreground notification settings into a notification extender: the
 * channel, then icon, title and text where given, then the host app's own extender.
 */
class NotificationExtenderFactory @Inject constructor() {
    fun createExtender(
        channelId: String,
        configuration: FgsNotificationConfiguration,
    ): NotificationCompat.Extender = NotificationCompat.Extender { builder ->
        builder.setChannelId(channelId)
        configuration.icon?.let(builder::setSmallIcon)
        configuration.title?.let(builder::setContentTitle)
        configuration.text?.let(builder::setContentText)
        configuration.extender?.let(builder::extend)
        builder
    }
}
