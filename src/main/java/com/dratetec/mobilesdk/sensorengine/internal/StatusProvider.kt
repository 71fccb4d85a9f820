package com.dratetec.mobilesdk.sensorengine.internal

/**
 * Provides an optional enabled flag and a priority.
 */
interface StatusProvider {
  /**
   * Null is allowed, so an implementation may report no enabled flag while still giving a
   * priority.
   */
  val isEnabled: Boolean?
  val priority: Int
}
