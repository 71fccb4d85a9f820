package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.vz2

/**
 * Lambda that handles flow errors by passing the throwable to
 * [SensorCollector2.logCollectorError].
 *
 * @property owner The SensorCollector2 that owns this handler
 */
internal class ErrorHandlerLambda(private val owner: SensorCollector2) : suspend (vz2<Any?>, Throwable) -> Unit {
  override suspend fun invoke(flow: vz2<Any?>, throwable: Throwable) {
    // The flow argument is ignored, and the throwable is only logged, never rethrown.
    SensorCollector2.logCollectorError(owner, throwable)
  }
}
