package com.dratetec.mobilesdk.sensorengine.internal.playback.model

import com.google.gson.annotations.SerializedName

/**
 * A recorded location fix. [flags] marks the optional fields present (1 speed, 2 vertical
 * accuracy, 4 accuracy, 8 bearing); [time] is wall-clock milliseconds. A null [stream] comes from
 * a recording that did not tag its locations.
 */
data class RecordedLocationData(
    val flags: Int,
    val altitude: Double,
    val bearingAccuracy: Float,
    val verticalAccuracy: Float,
    val latitude: Double,
    val longitude: Double,
    val speedAccuracy: Float,
    val provider: String?,
    val elapsedRealtimeNanos: Long,
    val time: Long,
    val speed: Float,
    val accuracy: Float,
    val bearing: Float,
    val stream: RecordedLocationStream?,
) : Payload {
    @SerializedName("type")
    private val payloadType = PayloadType.LOCATION

    override fun scale(timeDrift: Long, durationDrift: Long) =
        copy(time = time + timeDrift, elapsedRealtimeNanos = elapsedRealtimeNanos + durationDrift)
}
