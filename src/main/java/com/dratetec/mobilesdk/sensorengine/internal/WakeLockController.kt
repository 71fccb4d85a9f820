/*
 * Holds a partial wake lock tied to the recording mode: execute collects the mode flow, letting
 * WakeFulStateReference react to each mode, and always releases the lock when collection ends.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.os.PowerManager
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.collect
import com.dratetec.mobilesdk.sensorengine.internal.SensorLogger as SdkLogger

class WakeLockController(
  private val recordingManager: ModeStateHolder,
  powerManager: PowerManager
) : Starter {
  internal val wakeLock = powerManager.newWakeLock(
    PowerManager.PARTIAL_WAKE_LOCK,
    this::class.java.simpleName
  )

  override suspend fun execute() {
    try {
      recordingManager
        .getModeFlow()
        .onEach(WakeFulStateReference(this))
        .collect()
    } catch (e: Throwable) {
      // Cancellation ends the controller without being logged
      if (e !is CancellationException) {
        SdkLogger.error(this::class.java.simpleName, "Wakelock controller failure", emptyMap(), e)
      }
    } finally {
      // Runs on normal end, failure and cancellation, so the lock is not left held.
      releaseWakeLock()
    }
  }

  internal fun releaseWakeLock() {
    try {
      // Releasing a lock that is not held throws, hence the check.
      if (wakeLock.isHeld) {
        wakeLock.release()
      }
    } catch (e: Throwable) {
      SdkLogger.error(this::class.java.simpleName, "Failure releasing wakelock", emptyMap(), e)
    }
  }
}
