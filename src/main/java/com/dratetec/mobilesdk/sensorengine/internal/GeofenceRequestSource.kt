/*
 * Every watchGeofences call returns the same requestChannel flow and ignores the request passed
 * in.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.google.android.gms.location.GeofencingRequest
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.Flow

class GeofenceRequestSource(
    val converter: GeofenceEventMapper
) : GeofenceFlowSource {
    /**
     * Replay 0 and one buffer slot, so subscribers see only values emitted after they start
     * collecting.
     */
    val requestChannel: MutableSharedFlow<Any> = MutableSharedFlow(0, 1, BufferOverflow.SUSPEND)

    override fun watchGeofences(requests: GeofencingRequest): Flow<Any> = requestChannel

}
