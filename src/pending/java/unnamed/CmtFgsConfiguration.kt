package unnamed

/**
 * General FGS configuration
 */
data class CmtFgsConfiguration(
    val notificationConfiguration: FgsNotificationConfiguration,
    val sdkConfiguration: SdkConfiguration,
)
