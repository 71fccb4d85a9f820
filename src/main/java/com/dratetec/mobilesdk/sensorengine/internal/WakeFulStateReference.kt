/*
 * Applies a ConfiguredState to receiver's wake lock: a wakeful state acquires it unless already
 * held, any other state releases it; acquisition failures are logged, not thrown.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.core.internal.LogLevel

internal class WakeFulStateReference(private val receiver: WakeLockController) : suspend (ConfiguredState) -> Unit {
  override suspend fun invoke(state: ConfiguredState) {
    if (state.isWakeful) {
      try {
        if (!receiver.wakeLock.isHeld) {
          // 8 * 60 * 60 * 1000 = 28,800,000 ms, an eight-hour timeout.
          receiver.wakeLock.acquire(8 * 60 * 60 * 1000L)
        }
      } catch (throwable: Throwable) {
        SensorLogger.log(
          WakeLockController::class.java,
          "this::class.java.simpleName",
          LogLevel.ERROR,
          "Failure acquiring wakelock",
          emptyMap(),
          throwable,
        )
      }
    } else {
      receiver.releaseWakeLock()
    }
  }
}
