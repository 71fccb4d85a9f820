package com.dratetec.mobilesdk.sensorengine.internal

import java.util.concurrent.TimeUnit
import unnamed.b03
import unnamed.uz2

internal class GpsStateMonitor(
  private val gpsStateProvider: SensorStateSource
) : GpsStateFlowSource {
  /**
   * Built once per monitor, so every read of flow returns the same object.
   */
  override val flow: uz2 = b03.t(b03.G(PeriodicEmitLambda2(this, null)))

  companion object {
    // One minute, 60,000 ms.
    val STALE_LIMIT_MILLIS: Long = TimeUnit.MINUTES.toMillis(1L)
  }
}
