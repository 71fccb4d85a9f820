/*
 * Produces a sensor flow body: finds the default sensor, converts the sampling rate, registers an
 * event forwarder, and unregisters it when the flow closes.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.hardware.SensorEvent
import kotlin.math.floor
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.ProducerScope

internal fun SensorFlowFactory4.observeFor(
  sensorType: Int,
  rateProvider: SamplingRateProvider,
  onEvent: (SensorEvent) -> Any
): suspend ProducerScope<Any>.() -> Unit = {
  val listener = SensorEventForwarder(this, onEvent)
  val sensor = sensorManager.getDefaultSensor(sensorType)
    ?: throw SensorUnavailableException(sensorType)

  // Rate in hertz to a period in microseconds; -1 and 0 are passed on unchanged
  val hertz = rateProvider.getHertz()
  val samplingPeriod = if (hertz == -1.0) {
    -1L
  } else if (hertz == 0.0) {
    0L
  } else {
    // For example, 50 Hz gives 20000 µs, and 3 Hz floors to 333333 µs.
    floor(1.0 / hertz * 1_000_000.0).toLong()
  }
  val registered = sensorManager.registerListener(
    listener,
    sensor,
    samplingPeriod.toInt(),
    handlerProvider.handler()
  )
  if (!registered) {
    // Thrown before awaitClose, so a failed registration ends the producer instead of leaving it
    // waiting.
    throw SensorRegistrationException(sensorType)
  }

  awaitClose { sensorManager.unregisterListener(listener) }
}
