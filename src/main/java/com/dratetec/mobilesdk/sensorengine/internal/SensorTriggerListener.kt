/*
 * Trigger sensors disarm after firing once, so onTrigger forwards each event into the producer
 * channel and then re-requests the trigger. If the sensor is missing or re-registration fails, the
 * channel is closed with that exception.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.hardware.TriggerEvent
import android.hardware.TriggerEventListener

import kotlinx.coroutines.channels.ProducerScope
import com.dratetec.mobilesdk.sensorengine.internal.SensorFlowSource3 as SensorFlowSource

internal class SensorTriggerListener(
    private val sink: ProducerScope<Any?>,
    private val sensorSource: SensorFlowSource,
    private val sensorType: Int
) : TriggerEventListener() {

    override fun onTrigger(event: TriggerEvent) {
        // trySend does not suspend and its result is ignored, so a full or closed channel drops
        // the sample.
        sink.trySend(
            TriggerEventSample(
                event
            )
        )

        try {
            sensorSource.sensorManager.getDefaultSensor(sensorType)?.let {
                if (!sensorSource.sensorManager.requestTriggerSensor(this, it)) {
                    throw SensorRegistrationException(sensorType)
                }
            } ?: throw SensorUnavailableException(sensorType)
        } catch (e: Exception) {
            // Closing with the exception ends the producer and passes the failure to its
            // collector.
            sink.close(e)
        }
    }
}
