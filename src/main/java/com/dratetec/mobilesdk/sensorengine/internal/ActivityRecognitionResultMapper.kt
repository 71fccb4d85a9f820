/*
 * Declares conversion between a SampleBatch and its recorded form; toResult also accepts null
 * recorded data.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordedActivityRecognitionResultData

interface ActivityRecognitionResultMapper {
    fun toResult(recordedData: RecordedActivityRecognitionResultData?): SampleBatch

    fun toRecorded(result: SampleBatch): RecordedActivityRecognitionResultData
}
