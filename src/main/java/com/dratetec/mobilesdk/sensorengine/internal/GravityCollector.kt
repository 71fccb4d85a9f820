/*
 * Plugs gravity readings into SensorCollector. Its hooks return the injected factory, mapper and
 * time provider and the Sensor.TYPE_GRAVITY constant.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.hardware.Sensor
import android.hardware.SensorEvent
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData

/**
 * Gravity Collector
 */
class GravityCollector(
    override val sensorProvider: SensorFlowFactory,
    override val dataConverter: SensorEventMapper2,
    override val timeProvider: TimeProvider
) : SensorCollector() {

    private val type: Int = Sensor.TYPE_GRAVITY

    override fun sensorSource(): SensorFlowFactory = sensorProvider
    override fun idProvider(): SensorEventMapper2 = dataConverter
    override fun configProvider(): TimeProvider = timeProvider
    override fun sensorDelay(): Int = type
    /**
     * Each SensorEvent becomes BaseData through the mapper's toGravityData.
     */
    override fun SensorEventMapper2.buildData(
        event: SensorEvent
    ): BaseData = toGravityData(event)
}
