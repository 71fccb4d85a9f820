package com.dratetec.mobilesdk.sensorengine.internal

import android.hardware.Sensor
import android.hardware.SensorEvent
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData

/**
 * Gyroscope data collector.
 *
 * @param sensorProvider sensor provider specific for gyroscope data
 * @param dataConverter converter of raw sensor data to gyroscope data
 * @param timeProvider time provider
 */
class SensorEventProcessor(
    override val sensorProvider: SensorFlowFactory,
    override val dataConverter: SensorEventMapper2,
    override val timeProvider: TimeProvider,
) : SensorCollector() {
    /**
     * Must stay paired with buildData, which turns every event of this type into gyroscope data.
     */
    override val sensorType: Int = Sensor.TYPE_GYROSCOPE

    /**
     * Conversion is delegated to the interpreter, so sensor types and data models are matched here
     * only.
     */
    override fun SensorEventMapper2.buildData(event: SensorEvent): BaseData =
        toGyroscopeData(event)
}
