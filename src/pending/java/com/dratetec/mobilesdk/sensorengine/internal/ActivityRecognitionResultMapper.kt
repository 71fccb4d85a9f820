package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordedActivityRecognitionResultData

interface ActivityRecognitionResultMapper {
    /**
     * Accepts null recorded data but must still return a SampleBatch.
     */
    internal fun toResult(recordedData: RecordedActivityRecognitionResultData?): SampleBatch

    internal fun toRecorded(result: SampleBatch): RecordedActivityRecognitionResultData
}
