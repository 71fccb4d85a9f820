package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordedDisplayStateData

internal class DisplayStateMapper : DisplayStateConverter {
    /**
     * Returns the same object, not a copy, so RecordedDisplayStateData must implement
     * StatusProvider.
     */
    override fun toDisplayState(recordedData: RecordedDisplayStateData): StatusProvider {
        return recordedData
    }

    /**
     * Keeps only priority and isRed.
     */
    override fun toRecordedData(displayState: StatusProvider): RecordedDisplayStateData {
        return RecordedDisplayStateData(
            displayState.priority,
            displayState.isRed
        )
    }
}
