/*
 * Converts integer call states to RecordedPhoneData records and back again.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordedPhoneData

interface RecordedDataMapper {
    fun toRecordedData(callState: Int): RecordedPhoneData
    fun toCallState(recordedData: RecordedPhoneData): Int
}
