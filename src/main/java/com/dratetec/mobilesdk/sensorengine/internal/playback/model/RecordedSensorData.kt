package com.dratetec.mobilesdk.sensorengine.internal.playback.model

import com.google.gson.annotations.SerializedName

/**
 * A recorded sensor event; [timestamp] is the event's elapsed-realtime nanoseconds. The sensor
 * type is kept as "sensorType": "type" names the payload's kind.
 */
data class RecordedSensorData(
    val timestamp: Long,
    @SerializedName("sensorType")
    val type: Int,
    val accuracy: Int,
    val values: List<Float>,
) : Payload {
    @SerializedName("type")
    private val payloadType = PayloadType.SENSOR

    override fun scale(timeDrift: Long, durationDrift: Long) = copy(timestamp = timestamp + durationDrift)
}
