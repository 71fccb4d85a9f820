package com.dratetec.mobilesdk.sensorengine.internal

import android.hardware.SensorEvent

import unnamed.vz2

internal class SensorEventMappingCollector(
    private val collector: vz2<Any?>,
    private val mapper: (SensorEvent?) -> Any?
) : vz2<SensorEvent?> {
    /**
     * Every event, null included, is mapped and forwarded, so the mapper must accept null.
     */
    override suspend fun emit(event: SensorEvent?) {
        val mapped: Any? = mapper.invoke(event)
        collector.emit(mapped)
    }
}
