package com.dratetec.mobilesdk.sensorengine.internal

import com.google.android.gms.location.GeofencingRequest
import kotlinx.coroutines.channels.BufferOverflow as ka0
import kotlinx.coroutines.flow.MutableSharedFlow as ue5
import kotlinx.coroutines.flow.Flow as uz2
import kotlinx.coroutines.flow.MutableSharedFlow

class GeofenceRequestSource(
    val converter: GeofenceEventMapper
) : GeofenceFlowSource {
    val requestChannel: ue5<Any> = MutableSharedFlow(0, 1, ka0.SUSPEND)

    /**
     * The request is ignored: every caller gets the same requestChannel, whatever geofences it
     * asks for.
     */
    override fun watchGeofences(requests: GeofencingRequest): uz2<Any> = requestChannel

}
