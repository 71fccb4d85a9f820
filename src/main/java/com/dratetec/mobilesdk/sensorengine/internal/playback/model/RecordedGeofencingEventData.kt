package com.dratetec.mobilesdk.sensorengine.internal.playback.model

import com.google.gson.annotations.SerializedName
import com.dratetec.mobilesdk.sensorengine.internal.SensorSettings

/**
 * A recorded geofencing event: the location that triggered it and the geofences it names.
 */
data class RecordedGeofencingEventData(
    override val count: Int,
    override val source: RecordedLocationData?,
    override val items: List<RecordedGeofenceData>?,
    override val priority: Int,
    override val isActive: Boolean,
) : Payload, SensorSettings {
    @SerializedName("type")
    private val payloadType = PayloadType.GEOFENCING_EVENT

    override fun scale(timeDrift: Long, durationDrift: Long) =
        copy(source = source?.scale(timeDrift, durationDrift))
}
