package com.dratetec.mobilesdk.sensorengine.internal

import android.hardware.SensorEvent
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData

/**
 * Each event becomes user acceleration data; sensorDelay takes batchSize, which is 10.
 */
class SensorDataCollector2(
    sensorProvider: SensorProvider,
    dataConverter: SensorDataConverter,
    timeProvider: TimeProvider
) : SensorDataCollector() {
    override val sensorSource = sensorProvider
    override val dataProcessor: SensorDataConverter = dataConverter
    override val configProvider = timeProvider
    override fun SensorDataConverter.toData(event: SensorEvent): BaseData = toUserAccelerationData(event)
    override val sensorDelay = batchSize
    companion object {
        private const val batchSize = 10
    }
}
