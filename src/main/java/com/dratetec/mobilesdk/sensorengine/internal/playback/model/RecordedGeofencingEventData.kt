package com.dratetec.mobilesdk.sensorengine.internal.playback.model

import com.google.gson.annotations.SerializedName

/**
 * A recorded geofencing event: the location that triggered it and the geofences it names.
 */
data class RecordedGeofencingEventData(
    val count: Int,
    val source: RecordedLocationData?,
    val items: List<RecordedGeofenceData>?,
    val priority: Int,
    val isActive: Boolean,
) : Payload {
    @SerializedName("type")
    private val payloadType = PayloadType.GEOFENCING_EVENT

    override fun scale(timeDrift: Long, durationDrift: Long) =
        copy(source = source?.scale(timeDrift, durationDrift))
}
