/*
 * Plugs uncalibrated magnetometer readings into SensorCollector, returning the injected factory,
 * mapper and time provider from its hooks.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.hardware.Sensor
import android.hardware.SensorEvent
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData

/**
 * Uncalibrated magnetometer sensor collector
 */
class MagneticFieldCollector(
    override val sensorProvider: SensorFlowFactory,
    override val dataConverter: SensorEventMapper2,
    override val timeProvider: TimeProvider
) : SensorCollector() {

    /**
     * The Sensor.TYPE_MAGNETIC_FIELD_UNCALIBRATED constant, handed to the base class through
     * sensorDelay.
     */
    private val type: Int = Sensor.TYPE_MAGNETIC_FIELD_UNCALIBRATED

    override fun sensorSource(): SensorFlowFactory = sensorProvider
    override fun idProvider(): SensorEventMapper2 = dataConverter
    override fun configProvider(): TimeProvider = timeProvider
    override fun sensorDelay(): Int = type
    /**
     * Each SensorEvent becomes BaseData through the mapper's toMagnetometerData.
     */
    override fun SensorEventMapper2.buildData(
        event: SensorEvent
    ): BaseData = toMagnetometerData(event)
}
