/*
 * Converts between Android SensorEvent and RecordedSensorData in both directions, and either
 * conversion may return null.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.hardware.SensorEvent
import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordedSensorData

interface SensorEventConverter {
    fun toSensorEvent(recordedData: RecordedSensorData): SensorEvent?
    fun toRecordedData(sensorEvent: SensorEvent): RecordedSensorData?
}
