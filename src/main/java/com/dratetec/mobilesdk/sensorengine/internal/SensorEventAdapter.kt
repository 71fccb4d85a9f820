package com.dratetec.mobilesdk.sensorengine.internal

import android.hardware.Sensor
import android.hardware.SensorEvent
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData

class SensorEventAdapter(
    sensorProvider: SensorFlowFactory,
    dataConverter: SensorEventMapper2,
    timeProvider: TimeProvider
) : SensorCollector() {
    override val idProvider: SensorEventMapper2 = dataConverter
    override val configProvider: TimeProvider = timeProvider
    override val sensorSource: SensorFlowFactory = sensorProvider
    override val sensorDelay: Int = Sensor.TYPE_ROTATION_VECTOR

    override fun buildData(mapper: SensorEventMapper2, event: SensorEvent): BaseData {
        // Mapping is left entirely to the given mapper, which gets SensorEventAdapter's class.
        return mapper.mapEvent(event, SensorEventAdapter::class)
    }
}
