package com.dratetec.mobilesdk.sensorengine.internal

import android.hardware.Sensor
import android.hardware.SensorEvent
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData

/**
 * Uncalibrated magnetometer sensor collector
 */
class MagneticFieldCollector(
    private val sensorProvider: SensorFlowFactory,
    private val dataConverter: SensorEventMapper2,
    private val timeProvider: TimeProvider
) : SensorCollector() {

    /**
     * Android's uncalibrated magnetometer type, which sensorDelay() returns.
     */
    private val type: Int = Sensor.TYPE_MAGNETIC_FIELD_UNCALIBRATED

    override fun sensorSource(): SensorFlowFactory = sensorProvider
    override fun idProvider(): SensorEventMapper2 = dataConverter
    override fun configProvider(): TimeProvider = timeProvider
    override fun sensorDelay(): Int = type
    /**
     * Each event is mapped through toMagnetometerData.
     */
    override fun buildData(
        converter: SensorEventMapper2,
        event: SensorEvent
    ): BaseData = converter.toMagnetometerData(event)
}
