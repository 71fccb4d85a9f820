/*
 * Crash detection state: the account flag may be null, but the device flag cannot.
 */
package com.dratetec.mobilesdk.crash.api.settings.model

public data class CrashDetectionStatus(
  public val isEnabledForAccount: Boolean?,
  public val isEnabledForDevice: Boolean,
)
