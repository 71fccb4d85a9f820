/*
 * Holds a recorded trigger-sensor event's timestamp and accuracy and offers them as a
 * TimestampedSample.
 */
package com.dratetec.mobilesdk.sensorengine.internal.playback.model

import com.google.gson.annotations.SerializedName
import com.dratetec.mobilesdk.sensorengine.internal.TimestampedSample

/**
 * A recorded trigger-sensor event; [timestamp] is the event's elapsed-realtime nanoseconds.
 */
data class RecordedTriggerEventData(
    override val timestamp: Long,
    override val accuracy: Int,
) : Payload, TimestampedSample {
    /**
     * Gson writes this fixed value as the payload's "type", which the playback reader uses to
     * choose this class.
     */
    @SerializedName("type")
    private val payloadType = PayloadType.TRIGGER_EVENT

    /**
     * Only durationDrift applies: a timestamp of 2000 with a drift of 300 becomes 2300. timeDrift
     * is ignored.
     */
    override fun scale(timeDrift: Long, durationDrift: Long) = copy(timestamp = timestamp + durationDrift)
}
