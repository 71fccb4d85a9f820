package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.runningFold
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class LocationSensorSource(
    val coroutineScope: CoroutineScope,
) : LocationRequester {

    /**
     * A single channel per instance that feeds locationFlow.
     */
    val locationChannel: MutableSharedFlow<Any?> = MutableSharedFlow()

    /**
     * Created once per instance, so every getLocationFlow call wraps this same flow.
     */
    val locationFlow: SharedFlow<Int> = locationChannel
        // Source form of the lowered LocationRequestHandler: the count of the requests running.
        .runningFold(0) { running, change -> running + change as Int }
        .shareIn(
        coroutineScope,
        SharingStarted.Eagerly,
        1
    )

    override fun getLocationFlow(): Flow<*> {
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
