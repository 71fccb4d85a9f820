/*
 * Pairs an FgsManager with the SDK configuration for drive detection.
 */
package unnamed

import unnamed.EffectiveConfigSource as SdkConfiguration

data class CmtDriveDetectorConfiguration(
    val fgsManager: FgsManager,
    val sdkConfiguration: SdkConfiguration
)
