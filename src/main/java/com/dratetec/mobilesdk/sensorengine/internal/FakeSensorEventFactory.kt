/*
 * Builds SensorEvent objects from plain timestamps, values, sensor types and accuracies instead of
 * receiving them from the platform sensor manager.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorManager

class FakeSensorEventFactory (private val sensorManager: SensorManager,
                              private val fakeSensorEventProvider: SensorEventFactory
)   : SensorEventFactory2 {

    /**
     * Caches the default sensor per type; getOrPut treats a null value as missing, so a type with
     * no default sensor is looked up again on every call.
     */
    private val defaultSensors = mutableMapOf<Int, Sensor?>()

    override fun createSensorEvent(timestampNs: Long, values: FloatArray, sensorType: Int, accuracy: Int) : SensorEvent {

        val sensorEventTmp = fakeSensorEventProvider.obtainSensorEvent(values.size)

        sensorEventTmp.timestamp = timestampNs
        sensorEventTmp.accuracy = accuracy

        values.copyInto(sensorEventTmp.values)

        val sensor = defaultSensors.getOrPut(sensorType) {
            sensorManager.getDefaultSensor(sensorType)
        }

        sensorEventTmp.sensor = sensor

        return sensorEventTmp
    }
}
