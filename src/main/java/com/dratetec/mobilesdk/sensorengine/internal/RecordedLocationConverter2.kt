/*
 * Converts between live location samples and recorded playback records: reading back returns the
 * record itself, while recording packs the presence flags into a bit mask and copies every field
 * together with the stream tag.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.LocationSample

import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordedLocationData
import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordedLocationStream

internal class RecordedLocationConverter2(
    private val buildMaster: SensorConfig
) : RecordedLocationConverter {
    /**
     * Returns the same object unchanged, because RecordedLocationData already serves as a
     * LocationSample.
     */
    override fun toLocation(recordedData: RecordedLocationData): LocationSample {
        return recordedData
    }

    /**
     * For a sample with speed and bearing but neither accuracy, flags ends as 1 or 8 = 9, and the
     * field values are copied whether or not their flag is set.
     */
    override fun toRecordedData(location: LocationSample, stream: RecordedLocationStream): RecordedLocationData {
        // Bit mask of which optional location fields are present
        var flags: Int = 0
        // The bits are independent, so these checks can run in any order and each one sets only
        // its own bit.
        if (location.hasSpeed) {
            flags = flags or 1
        }
        if (location.hasVerticalAccuracy) {
            flags = flags or 2
        }
        if (location.hasAccuracy) {
            flags = flags or 4
        }
        if (location.hasBearing) {
            flags = flags or 8
        }
        // Arguments must follow the constructor's order.
        return RecordedLocationData(
            flags,
            location.altitude,
            location.bearingAccuracy,
            location.verticalAccuracy,
            location.latitude,
            location.longitude,
            location.speedAccuracy,
            location.provider,
            location.getElapsedRealtimeNanos(),
            location.time,
            location.speed,
            location.accuracy,
            location.bearing,
            stream
        )
    }
}
