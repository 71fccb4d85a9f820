/*
 * Converts live SensorEvent objects into RecordedSensorData and back, carrying timestamp, sensor
 * type, accuracy and values. The reverse direction builds an event through the injected
 * SensorEventFactory2.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.hardware.SensorEvent
import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordedSensorData

/**
 * Імплементаційний клас конвертера сенсорних даних - конвертація з реальних
 * даних у [RecordedSensorData] і навпаки.
 */
class SensorEventConverter2(
    private val fakeSensorEvents: SensorEventFactory2,
) : SensorEventConverter {

    /**
     * values.toList() copies the float array, so later changes to the event's array do not alter
     * the recorded data.
     */
    override fun toRecordedData(sensorEvent: SensorEvent) = sensorEvent.run {
        RecordedSensorData(
            timestamp = timestamp,
            type = sensor.type,
            accuracy = accuracy,
            values = values.toList(),
        )
    }

    /**
     * toFloatArray gives the factory a fresh array on every call.
     */
    override fun toSensorEvent(recordedData: RecordedSensorData) = fakeSensorEvents.createSensorEvent(
        timestamp = recordedData.timestamp,
        values = recordedData.values.toFloatArray(),
        sensorType = recordedData.type,
        accuracy = recordedData.accuracy,
    )
}
