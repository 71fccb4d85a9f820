package com.dratetec.mobilesdk.sensorengine.internal

import com.google.android.gms.location.GeofencingRequest
import unnamed.uz2

/**
 * Exposes a [GeofencingRequest] as a flow.
 */
interface GeofenceFlowSource {

    /**
     * The returned uz2 is typed Any, so callers must cast its elements.
     */
    fun watchGeofences(requests: GeofencingRequest): uz2<Any>
}
