/*
 * Converts SensorSettings to and from a recorded geofencing event, delegating location conversion
 * to the injected converter.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordedGeofenceData
import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordedGeofencingEventData
import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordedLocationStream

class RecordedGeofencingEventConverter(
    private val recordedLocationConverter: RecordedLocationConverter
) : GeofenceEventMapper {

    /**
     * Returns the argument unchanged; this compiles only because RecordedGeofencingEventData is
     * itself a SensorSettings.
     */
    override fun fromRecordedEvent(recordedData: RecordedGeofencingEventData): SensorSettings {
        return recordedData
    }

    /**
     * Copies the fields in order; a null source or null items stays null, and each item keeps only
     * its requestId.
     */
    override fun toRecordedEvent(event: SensorSettings): RecordedGeofencingEventData {
        return RecordedGeofencingEventData(
            event.count,
            event.source?.let {
                recordedLocationConverter.toRecordedData(it, RecordedLocationStream.B)
            },
            event.items?.map { RecordedGeofenceData(it.requestId) },
            event.priority,
            event.isActive
        )
    }
}
