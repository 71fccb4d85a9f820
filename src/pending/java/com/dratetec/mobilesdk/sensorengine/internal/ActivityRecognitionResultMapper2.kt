package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordedActivityRecognitionResultData
import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordedDetectedActivityData

internal class ActivityRecognitionResultMapper2 : ActivityRecognitionResultMapper {

    /**
     * Throws ClassCastException when recordedData is not a SensorData.
     */
    override fun toResult(recordedData: RecordedActivityRecognitionResultData) = recordedData as SensorData

    override fun toRecorded(result: SensorData): RecordedActivityRecognitionResultData {
        return result.run {
            // Keeps the timestamp and each sample's type and confidence, in sample order.
            RecordedActivityRecognitionResultData(timestamp = timestamp,
                detectedActivities = samples.map { RecordedDetectedActivityData(it.type, it.confidence) })
        }
    }
}
