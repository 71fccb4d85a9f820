package com.dratetec.mobilesdk.sensorengine.internal

import android.hardware.Sensor
import android.hardware.SensorEvent
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData

/**
 * Accelerometer collector (CollectorBinder's `accelerometerCollector`, configured by
 * AccelerometerConfiguration). Written from its callers in the shape of the other sensor collectors.
 */
class SensorDataSource(
    override val sensorProvider: SensorFlowFactory,
    override val dataConverter: SensorEventMapper2,
    override val timeProvider: TimeProvider
) : SensorCollector() {
    override val sensorType: Int = Sensor.TYPE_ACCELEROMETER

    override fun SensorEventMapper2.buildData(event: SensorEvent): BaseData =
        toAccelerometerData(event)
}
