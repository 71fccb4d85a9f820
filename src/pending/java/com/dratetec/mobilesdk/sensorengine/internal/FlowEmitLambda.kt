package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.HardBrakeEvent2
import unnamed.ki1

internal class FlowEmitLambda(
  private val relay: SensorEventRelay,
  private val event: HardBrakeEvent2
) {
  internal suspend operator fun invoke(scope: ki1) {
    // Each call emits the same event captured at construction.
    this.relay.eventChannel.emit(this.event)
  }
}
