package com.dratetec.mobilesdk.crash.api.crashprediction.model

/**
 * The type of crash update being applied.
 */
public enum class CrashUpdateType {
  /**
   * Entries carry no values, so declaration order alone fixes their ordinals.
   */
  IMMEDIATE_DEESCALATION,

  ABOVE_THRESHOLD,

  BELOW_THRESHOLD,
}
