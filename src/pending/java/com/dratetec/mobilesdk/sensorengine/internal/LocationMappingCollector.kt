package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordedLocationData
import unnamed.FlowCollector2

/**
 * Maps each recorded location to a sensor reading and passes it downstream.
 */
internal class LocationMappingCollector(
    private val downstream: FlowCollector2<SensorReading>,
    private val flow: LocationReadingFlow,
) : FlowCollector2<RecordedLocationData> {
    /**
     * Emits exactly one reading per recorded location, in arrival order, using the mapper held by
     * the flow.
     */
    override suspend fun emit(value: RecordedLocationData) {
        val locationReading = flow.mapper.mapLocation(value)
        downstream.emit(locationReading)
    }
}
