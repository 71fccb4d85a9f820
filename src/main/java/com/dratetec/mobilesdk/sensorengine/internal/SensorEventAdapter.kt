/*
 * Sensor collector that reads rotation-vector sensor events through the given flow factory and
 * turns each event into quaternion data. It uses the supplied converter and time provider.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.hardware.Sensor
import android.hardware.SensorEvent
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData

class SensorEventAdapter(
    sensorProvider: SensorFlowFactory,
    dataConverter: SensorEventMapper2,
    timeProvider: TimeProvider
) : SensorCollector() {
    override val dataConverter: SensorEventMapper2 = dataConverter
    override val timeProvider: TimeProvider = timeProvider
    override val sensorProvider: SensorFlowFactory = sensorProvider
    override val sensorDelay: Int = Sensor.TYPE_ROTATION_VECTOR

    override fun SensorEventMapper2.buildData(event: SensorEvent): BaseData {
        // Passes this class so the mapper can tag the quaternion data or its errors with the
        // collector it came from.
        return toQuaternionData(event, SensorEventAdapter::class)
    }
}
