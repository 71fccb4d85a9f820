package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordedTriggerEventData

internal class RecordedTriggerEventMapper : RecordedTriggerMapper {
    /**
     * Only the timestamp and accuracy are carried into the recording.
     */
    override fun toRecordedData(triggerEvent: TimestampedSample): RecordedTriggerEventData {
        return RecordedTriggerEventData(
            timestamp = triggerEvent.timestamp,
            accuracy = triggerEvent.accuracy
        )
    }

    override fun toTriggerEvent(recordedData: RecordedTriggerEventData): TimestampedSample {
        // The recorded data is returned as is, because RecordedTriggerEventData is itself a
        // TimestampedSample.
        return recordedData
    }
}
