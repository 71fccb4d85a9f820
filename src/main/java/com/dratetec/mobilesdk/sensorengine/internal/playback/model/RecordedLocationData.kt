package com.dratetec.mobilesdk.sensorengine.internal.playback.model

import android.location.Location
import com.dratetec.mobilesdk.sensorengine.internal.LocationSample
import com.google.gson.annotations.SerializedName

/**
 * A recorded location fix. [flags] marks the optional fields present (1 speed, 2 vertical
 * accuracy, 4 accuracy, 8 bearing); [time] is wall-clock milliseconds. A null [stream] comes from
 * a recording that did not tag its locations.
 */
data class RecordedLocationData(
    val flags: Int,
    override val altitude: Double,
    override val bearingAccuracy: Float,
    override val verticalAccuracy: Float,
    override val latitude: Double,
    override val longitude: Double,
    override val speedAccuracy: Float,
    override val provider: String?,
    @get:JvmName("recordedElapsedRealtimeNanos") val elapsedRealtimeNanos: Long,
    override var time: Long,
    override val speed: Float,
    override val accuracy: Float,
    override val bearing: Float,
    val stream: RecordedLocationStream?,
) : Payload, LocationSample {
    // Played back, the recorded fix is the engine's location (what the converters hand on); what
    // the recording does not keep reads as absent.
    override val hasSpeed: Boolean get() = flags and 1 != 0
    override val hasVerticalAccuracy: Boolean get() = flags and 2 != 0
    override val hasAccuracy: Boolean get() = flags and 4 != 0
    override val hasBearing: Boolean get() = flags and 8 != 0
    override val hasSpeedAccuracy: Boolean get() = speedAccuracy != 0f
    override val hasAltitude: Boolean get() = altitude != 0.0
    override val isComplete: Boolean get() = bearingAccuracy != 0f
    override val isFromMockProvider: Boolean get() = false

    override fun getElapsedRealtimeNanos() = elapsedRealtimeNanos

    override fun distanceTo(location: LocationSample): Float =
        FloatArray(1).also { Location.distanceBetween(latitude, longitude, location.latitude, location.longitude, it) }[0]

    @SerializedName("type")
    private val payloadType = PayloadType.LOCATION

    override fun scale(timeDrift: Long, durationDrift: Long) =
        copy(time = time + timeDrift, elapsedRealtimeNanos = elapsedRealtimeNanos + durationDrift)
}
