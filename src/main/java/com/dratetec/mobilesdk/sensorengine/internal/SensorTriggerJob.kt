/*
 * Ties an Android one-shot trigger sensor to the lifetime of a producer channel, so closing or
 * cancelling the flow ends the registration.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import com.dratetec.mobilesdk.sensorengine.internal.SensorFlowSource3 as SensorFlowSource

/**
 * Registers a trigger sensor listener and suspends until the channel is closed, then runs
 * [CancelTriggerAction].
 */
internal suspend fun ProducerScope<Any?>.runSensorTrigger(
    sensorRegistrar: SensorFlowSource,
    sensorType: Int,
) {
    // The same listener instance is registered and later handed to CancelTriggerAction.
    val listener = SensorTriggerListener(this, sensorRegistrar, sensorType)
    val sensor = sensorRegistrar.sensorManager.getDefaultSensor(sensorType)
    // A missing sensor or a refused registration (requestTriggerSensor returning false) ends the
    // flow with an exception rather than an empty stream.
    if (sensor == null) {
        throw SensorUnavailableException(sensorType)
    }
    if (!sensorRegistrar.sensorManager.requestTriggerSensor(listener, sensor)) {
        throw SensorRegistrationException(sensorType)
    }
    awaitClose(CancelTriggerAction(sensorRegistrar, listener))
}
