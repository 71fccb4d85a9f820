/*
 * Converts display state between the recorded model and StatusProvider. Reading returns the
 * recorded object itself, which must already be a StatusProvider. Writing copies only priority and
 * isEnabled into a new record.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordedDisplayStateData

internal class DisplayStateMapper : DisplayStateConverter {
    override fun fromRecorded(recordedData: RecordedDisplayStateData): StatusProvider {
        return recordedData
    }

    override fun toRecorded(displayState: StatusProvider): RecordedDisplayStateData {
        return RecordedDisplayStateData(
            displayState.priority,
            displayState.isEnabled
        )
    }
}
