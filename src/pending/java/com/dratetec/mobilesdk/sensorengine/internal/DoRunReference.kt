package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.b03

internal class DoRunReference(private val receiver: CrashDetectionCoordinator) : suspend (SensorConfig2) -> Unit {
  override suspend fun invoke(config: SensorConfig2) {
    // When the config is disabled nothing is collected and this returns at once.
    if (config.isEnabled) {
      val events = receiver.sharedEvents
      val eventFlow = b03.G(SharedEventsFlowLambda(events))
      // Impact events pass through DuplicateImpactFilter before the error handler and the
      // collector see them.
      val distinctEvents = b03.v(ImpactEventsFlow(eventFlow, receiver), DuplicateImpactFilter)
      val errorHandler = ImpactAlertErrorHandler()
      val guardedEvents = b03.f(distinctEvents, errorHandler)
      // Every collected impact is handled together with the same config that enabled this run.
      b03.j(guardedEvents, ImpactCollectLambda(receiver, config))
    }
  }
}
