package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.b03
import unnamed.ki1

internal class PollingLambda(owner: SensorCollectorStarter) : suspend (ki1) -> Unit {
  val owner: SensorCollectorStarter

  init {
    this.owner = owner
  }

  override suspend fun invoke(scope: ki1) {
    val flow = b03.t(b03.q(owner.stateTracker.observeState(), 1000L))
    val collector = StartedCollectorsReporter(owner)
    // Passes 1000L to b03.q on observeState(), then forwards each value to
    // StartedCollectorsReporter.
    flow.collect(collector)
  }
}
