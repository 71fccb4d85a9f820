package com.dratetec.mobilesdk.crash.api.settings

import com.dratetec.mobilesdk.crash.api.settings.model.CrashDetectionStatus
import kotlinx.coroutines.flow.Flow

/**
 * enableDevice changes only the device flag. The account-level flag in CrashDetectionStatus is
 * nullable and has no setter here.
 */
public interface CrashSettingsManager {
  /**
   * Updates whether crash detection will run for the current device.
   */
  public suspend fun enableDevice(isEnabled: Boolean)

  /**
   * Returns a [CrashDetectionStatus] instance that includes whether the crash detection is enabled
   * or disabled.
   */
  public fun getCrashDetectionStatus(): Flow<CrashDetectionStatus>

  /**
   * Updates the [getCrashDetectionStatus] with the latest data.
   */
  public suspend fun refresh()
}
