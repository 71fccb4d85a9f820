package com.dratetec.mobilesdk.sensorengine.internal

import com.google.android.gms.location.GeofencingRequest
import kotlinx.coroutines.flow.Flow

/**
 * Exposes a [GeofencingRequest] as a flow.
 */
interface GeofenceFlowSource {

    /**
     * The returned Flow is typed Any, so callers must cast its elements.
     */
    fun watchGeofences(requests: GeofencingRequest): Flow<Any>
}
