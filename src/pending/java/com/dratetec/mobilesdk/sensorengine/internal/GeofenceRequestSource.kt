package com.dratetec.mobilesdk.sensorengine.internal

import com.google.android.gms.location.GeofencingRequest
import unnamed.ka0
import unnamed.ue5
import unnamed.uz2
import unnamed.v78

class GeofenceRequestSource(
    val converter: GeofenceEventMapper
) : GeofenceFlowSource {
    val requestChannel: ue5 = v78.a(0, 1, ka0.SUSPEND)

    /**
     * The request is ignored: every caller gets the same requestChannel, whatever geofences it
     * asks for.
     */
    override fun watchGeofences(requests: GeofencingRequest): uz2 = requestChannel

}
