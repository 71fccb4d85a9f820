package unnamed

import unnamed.EffectiveConfigSource as SdkConfiguration

/**
 * General FGS configuration
 */
data class CmtFgsConfiguration(
    val notificationConfiguration: FgsNotificationConfiguration,
    val sdkConfiguration: SdkConfiguration,
)
