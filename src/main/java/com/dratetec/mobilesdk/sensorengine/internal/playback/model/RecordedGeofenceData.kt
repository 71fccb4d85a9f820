package com.dratetec.mobilesdk.sensorengine.internal.playback.model

import com.dratetec.mobilesdk.sensorengine.internal.RequestIdentified

/**
 * A geofence of a recorded geofencing event, by its request id.
 */
data class RecordedGeofenceData(
    override val requestId: String,
) : RequestIdentified
