/*
 * Contract for converting between live LocationSample values and their recorded form: one
 * direction writes into a RecordedLocationStream, the other reads back.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordedLocationData
import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordedLocationStream

interface RecordedLocationConverter {
    fun toRecordedData(
        location: LocationSample,
        stream: RecordedLocationStream,
    ): RecordedLocationData

    fun toLocation(recordedData: RecordedLocationData): LocationSample
}
