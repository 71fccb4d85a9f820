package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordedTriggerEventData

/**
 * Maps trigger events to their recorded representation and back.
 */
interface RecordedTriggerMapper {
    
    /**
     * Converts a [TimestampedSample] to [RecordedTriggerEventData].
     * 
     * @param triggerEvent The trigger event to convert
     * @return Recorded trigger event data
     */
    fun toRecordedData(triggerEvent: TimestampedSample): RecordedTriggerEventData
    
    /**
     * Converts [RecordedTriggerEventData] back to a [TimestampedSample].
     * 
     * @param recordedData The recorded trigger event data
     * @return Trigger event rebuilt from the recorded data
     */
    fun toTriggerEvent(recordedData: RecordedTriggerEventData): TimestampedSample
}
