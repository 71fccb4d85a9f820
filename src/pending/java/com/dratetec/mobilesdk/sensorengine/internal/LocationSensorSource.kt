package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.b03
import kotlinx.coroutines.CoroutineScope as ki1
import kotlinx.coroutines.flow.SharedFlow as t78
import kotlinx.coroutines.flow.SharingStarted as u88
import kotlinx.coroutines.flow.MutableSharedFlow as ue5
import kotlinx.coroutines.flow.Flow as uz2
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class LocationSensorSource(
    val coroutineScope: ki1,
) : LocationRequester {

    /**
     * A single channel per instance that feeds locationFlow.
     */
    val locationChannel: ue5<Any?> = MutableSharedFlow()

    /**
     * Created once per instance, so every getLocationFlow call wraps this same flow.
     */
    val locationFlow: t78<*> = b03.X(
        b03.W(locationChannel, 0, LocationRequestHandler(null)),
        coroutineScope,
        u88.a_4.c(),
        1
    )

    override fun getLocationFlow(): uz2<*> {
        return b03.t(LocationUpdatesFlow(locationFlow))
    }

    /**
     * Hands the interval to RequestLocationLambda within coroutineScope. Nothing is awaited here.
     */
    override fun requestLocation(desiredLocationUpdateInterval: Double) {
        coroutineScope.launch(block = RequestLocationLambda(this, desiredLocationUpdateInterval, null))
    }
}
