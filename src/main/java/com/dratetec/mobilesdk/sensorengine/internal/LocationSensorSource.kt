package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.runningFold
import kotlinx.coroutines.flow.shareIn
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
    val locationFlow: t78<Int> = locationChannel
        // Source form of the lowered LocationRequestHandler: the count of the requests running.
        .runningFold(0) { running, change -> running + change as Int }
        .shareIn(
        coroutineScope,
        u88.Eagerly,
        1
    )

    override fun getLocationFlow(): uz2<*> {
        // Source form of LocationUpdatesFlow: whether any timed location request is running.
        return locationFlow.map { running -> running > 0 }.distinctUntilChanged()
    }

    /**
     * Hands the interval to RequestLocationLambda within coroutineScope. Nothing is awaited here.
     */
    override fun requestLocation(desiredLocationUpdateInterval: Double) {
        coroutineScope.launch {
            // Source form of the lowered RequestLocationLambda: a request runs for the period.
            locationChannel.emit(1)
            delay((desiredLocationUpdateInterval * 1000).toLong())
            locationChannel.emit(-1)
        }
    }
}
