/*
 * Builds a foreground service notification configuration. It pairs an extender, made by the
 * injected factory on a fixed channel id, with a notification id resolved from the caller's
 * configuration.
 */
package unnamed

import com.dratetec.mobilesdk.sensorengineinterface.internal.NotificationConfiguration
import javax.inject.Inject
import unnamed.Logger3 as Logger

internal class ForegroundNotificationFactory @Inject constructor(
    private val notificationExtenderFactory: NotificationExtenderFactory,
) {

    private val logger: Logger = LoggerFactory.getLogger("FGS.InternalNotificationConfigurationFactory")

    fun create(fgsNotificationConfiguration: FgsNotificationConfiguration): NotificationConfiguration =
        NotificationConfiguration(
            extender = notificationExtenderFactory.createExtender(
                channelId = "DriveDetectorChannelId",
                configuration = fgsNotificationConfiguration,
            ),
            id = resolveNotificationId(fgsNotificationConfiguration),
        )

    /**
     * A missing configuration or id falls back to 9874. A converted id of zero or below is logged
     * and also falls back, so 0 gives 9874 while 12 stays 12.
     */
    fun resolveNotificationId(foregroundNotification: FgsNotificationConfiguration?): Int =
        foregroundNotification?.notificationId?.toInt()
            .let { id ->
                if (id != null && id <= 0) {
                    logger.d(
                        "Invalid notification id",
                        hashMapOf("id" to id.toString())
                    )
                    null
                } else {
                    id
                }
            } ?: 9874
}
