/*
 * Converts between raw call-state integers and RecordedPhoneData, storing the integer unchanged in
 * both directions.
 */
package com.dratetec.mobilesdk.sensorengine.internal


import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordedPhoneData

internal class PhoneDataFactory : RecordedDataMapper {
    override fun toRecordedData(value: Int): RecordedPhoneData = RecordedPhoneData(value)

    override fun toCallState(recordedData: RecordedPhoneData): Int = recordedData.rawValue
}
