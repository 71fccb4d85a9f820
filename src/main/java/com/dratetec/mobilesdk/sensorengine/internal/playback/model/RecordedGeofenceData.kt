package com.dratetec.mobilesdk.sensorengine.internal.playback.model

/**
 * A geofence of a recorded geofencing event, by its request id.
 */
data class RecordedGeofenceData(
    val requestId: String,
)
