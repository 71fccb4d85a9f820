/*
 * Declares five lifecycle operations for a component; nothing here enforces a call order.
 */
package com.dratetec.mobilesdk.sensorengine.internal

interface SensorLifecycle {
  public fun stop()

  public fun pause()

  public fun resume()

  public fun release()

  public fun start()
}
