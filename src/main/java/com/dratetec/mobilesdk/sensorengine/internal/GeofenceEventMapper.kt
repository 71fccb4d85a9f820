/*
 * Converts between recorded geofencing playback data and the type imported as
 * GeofencingEventWrapper, with one method for each direction.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.SensorSettings as GeofencingEventWrapper

import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordedGeofencingEventData

interface GeofenceEventMapper {
    fun fromRecordedEvent(recordedData: RecordedGeofencingEventData): GeofencingEventWrapper
    fun toRecordedEvent(event: GeofencingEventWrapper): RecordedGeofencingEventData
}
