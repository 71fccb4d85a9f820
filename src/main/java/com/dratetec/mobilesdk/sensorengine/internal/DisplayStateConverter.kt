/*
 * Pairs a mapping from a display state to recorded playback data with a mapping in the reverse
 * direction.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.StatusProvider as DisplayState

import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordedDisplayStateData

interface DisplayStateConverter {
    fun toRecorded(displayState: DisplayState): RecordedDisplayStateData
    fun fromRecorded(recordedData: RecordedDisplayStateData): DisplayState
}
