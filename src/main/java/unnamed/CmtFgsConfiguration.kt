package unnamed

import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkConfiguration

/**
 * General FGS configuration
 */
data class CmtFgsConfiguration(
    val notificationConfiguration: FgsNotificationConfiguration,
    val sdkConfiguration: SdkConfiguration,
)
