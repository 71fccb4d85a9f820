package com.dratetec.mobilesdk.core.api.logging

/**
 * Tag is nullable in both calls, so implementations must cope with a missing tag.
 */
interface TrueMotionLogger {
  /**
   * Logs a message with the given priority and tag.
   */
  fun log(
    priority: Int,
    tag: String?,
    msg: String,
    throwable: Throwable?
  )

  /**
   * Check if desired [priority] is enabled at log backend.
   *
   * @return true - priority is allowed by logging manager, false - allows to avoid string building
   */
  fun isLoggable(priority: Int, tag: String?): Boolean
}
