/*
 * Sensor collector that turns each SensorEvent into user acceleration data via SensorEventMapper2,
 * with the sensor delay fixed by the constant batchSize.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.hardware.SensorEvent
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData

class SensorDataCollector2(
    override val sensorProvider: SensorFlowFactory,
    override val dataConverter: SensorEventMapper2,
    override val timeProvider: TimeProvider
) : SensorCollector() {
    override fun SensorEventMapper2.buildData(event: SensorEvent): BaseData = toUserAccelerationData(event)
    /**
     * sensorDelay takes batchSize's value, 10.
     */
    override val sensorDelay = batchSize
    companion object {
        private const val batchSize = 10
    }
}
