/*
 * Specializes the shared sensor collector for barometric pressure. It selects the pressure sensor
 * type and turns each SensorEvent into BaseData through the mapper's pressure conversion.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.hardware.Sensor
import android.hardware.SensorEvent
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData

/**
 * Collector for pressure sensor readings.
 */
class SensorEventCollector(

        override val sensorProvider: SensorFlowFactory,

        override val dataConverter: SensorEventMapper2,
        override val timeProvider: TimeProvider
) : SensorCollector() {

    override val sensorType: Int = Sensor.TYPE_PRESSURE

    override fun SensorEventMapper2.buildData(event: SensorEvent): BaseData {
        return toPressureData(event)
    }

}
