package com.dratetec.mobilesdk.sensorengine.internal.playback.model

import com.google.gson.annotations.SerializedName

/**
 * A recorded trigger-sensor event; [timestamp] is the event's elapsed-realtime nanoseconds.
 */
data class RecordedTriggerEventData(
    val timestamp: Long,
    val accuracy: Int,
) : Payload {
    @SerializedName("type")
    private val payloadType = PayloadType.TRIGGER_EVENT

    override fun scale(timeDrift: Long, durationDrift: Long) = copy(timestamp = timestamp + durationDrift)
}
