package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.b03
import unnamed.ki1
import unnamed.t78
import unnamed.u88
import unnamed.ue5
import unnamed.uz2
import unnamed.v78
import unnamed.va0

internal class LocationSensorSource(
    val coroutineScope: ki1,
) : LocationRequester {

    /**
     * A single channel per instance that feeds locationFlow.
     */
    val locationChannel: ue5 = v78.b(0, 0, null, 7, null)

    /**
     * Created once per instance, so every getLocationFlow call wraps this same flow.
     */
    val locationFlow: t78 = b03.X(
        b03.W(locationChannel, 0, LocationRequestHandler(null)),
        coroutineScope,
        u88.a_4.c(),
        1
    )

    override fun getLocationFlow(): uz2 {
        return b03.t(LocationUpdatesFlow(locationFlow))
    }

    /**
     * Hands the interval to RequestLocationLambda within coroutineScope. Nothing is awaited here.
     */
    override fun requestLocation(desiredLocationUpdateInterval: Double) {
        va0.d(coroutineScope, null, null, RequestLocationLambda(this, desiredLocationUpdateInterval, null), 3, null)
    }
}
