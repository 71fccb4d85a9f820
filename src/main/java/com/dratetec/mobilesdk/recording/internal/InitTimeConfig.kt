package com.dratetec.mobilesdk.recording.internal

/**
 * Subset of the SDK configuration that must be known at Dagger-graph
 * construction time. */
internal data class InitTimeConfig(val unifiedDriveDetectorEnabled: Boolean) {
  companion object {
    /**
     * Only the unified drive detector flag is read; other sdkConfig keys are ignored.
     */
    fun fromSdkConfig(sdkConfig: Map<String, Any?>): InitTimeConfig = InitTimeConfig(
      unifiedDriveDetectorEnabled = sdkConfig.isUnifiedDriveDetectorEnabled(),
    )
  }
}
