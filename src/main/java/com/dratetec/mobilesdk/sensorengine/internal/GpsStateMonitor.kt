package com.dratetec.mobilesdk.sensorengine.internal

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.Flow

internal class GpsStateMonitor(
  private val gpsStateProvider: SensorStateSource
) : GpsStateFlowSource {
  /**
   * Built once per monitor, so every read of flow returns the same object.
   */
  override val flow: Flow<AuthorizationStatus> = flow {
    // Source form of the lowered PeriodicEmitLambda2: the current GPS state, then a wait of
    // STALE_LIMIT_MILLIS, at most Int.MAX_VALUE times.
    var tick = 0
    while (tick++ < Int.MAX_VALUE) {
      emit(gpsStateProvider.state)
      delay(STALE_LIMIT_MILLIS)
    }
  }.distinctUntilChanged()

  companion object {
    // One minute, 60,000 ms.
    val STALE_LIMIT_MILLIS: Long = TimeUnit.MINUTES.toMillis(1L)
  }
}
