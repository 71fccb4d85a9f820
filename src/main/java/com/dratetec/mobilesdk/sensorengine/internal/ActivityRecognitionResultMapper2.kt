/*
 * Converts between recorded activity-recognition data and live SampleBatch results in both
 * directions.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordedActivityRecognitionResultData
import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordedDetectedActivityData

internal class ActivityRecognitionResultMapper2 : ActivityRecognitionResultMapper {

    override fun toResult(recordedData: RecordedActivityRecognitionResultData?) = recordedData as SampleBatch

    override fun toRecorded(result: SampleBatch): RecordedActivityRecognitionResultData {
        return result.run {
            // Copies the batch timestamp and turns each sample into a recorded activity with its
            // type and confidence, keeping the order of samples().
            RecordedActivityRecognitionResultData(timestamp = timestamp(),
                detectedActivities = samples().map { RecordedDetectedActivityData(it.getType(), it.getConfidence()) })
        }
    }
}
