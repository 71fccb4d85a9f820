/*
 * Holds one recorded activity-recognition result and exposes it through SampleBatch, so its
 * activities and time are read through the same two methods as any other batch.
 */
package com.dratetec.mobilesdk.sensorengine.internal.playback.model

import com.google.gson.annotations.SerializedName
import com.dratetec.mobilesdk.sensorengine.internal.SampleBatch

/**
 * A recorded activity-recognition result; [timestamp] is wall-clock milliseconds.
 */
data class RecordedActivityRecognitionResultData(
    val timestamp: Long,
    val detectedActivities: List<RecordedDetectedActivityData>,
) : Payload, SampleBatch {
    /**
     * The batch's samples are the recorded activities themselves, in their recorded order.
     */
    override fun samples() = detectedActivities

    override fun timestamp() = timestamp

    /**
     * Gson writes this fixed value as the payload's "type" field, which the playback reader uses
     * to pick this class.
     */
    @SerializedName("type")
    private val payloadType = PayloadType.ACTIVITY_RECOGNITION_RESULT

    /**
     * Only the wall-clock timestamp moves: 1000 with a timeDrift of 500 becomes 1500.
     * durationDrift goes unused because nothing here is elapsed-realtime.
     */
    override fun scale(timeDrift: Long, durationDrift: Long) = copy(timestamp = timestamp + timeDrift)
}
