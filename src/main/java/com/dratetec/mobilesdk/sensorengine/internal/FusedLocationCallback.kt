/*
 * Bridges fused location results into a producer channel: each non-null Location in a result is
 * wrapped, in list order, and offered to the channel without suspending.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.location.Location
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import kotlinx.coroutines.channels.ProducerScope
import com.dratetec.mobilesdk.sensorengine.internal.AndroidLocation as LocationUpdate

/**
 * FusedLocationCallback wraps each non-null location of a Google LocationResult
 * and sends it to [locationSink].
 */
class FusedLocationCallback(
    private val locationSink: ProducerScope<Any?>
) : LocationCallback() {

    override fun onLocationResult(locationResult: LocationResult) {
        // trySend does not suspend the callback; when the channel is full or closed it returns a
        // failed result, which goes to ChannelSendLogger under the fusedLocationFlow label.
        locationResult.locations.filterNotNull().forEach { location: Location ->
            ChannelSendLogger.logSendFailure(
                "locationListener.fusedLocationFlow",
                locationSink.trySend(LocationUpdate(location))
            )
        }
    }
}
