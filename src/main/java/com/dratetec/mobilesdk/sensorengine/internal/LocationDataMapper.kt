/*
 * Each incoming LocationSample goes through the location collector's converter, tagged with
 * LocationCollector::class, and is emitted upstream; emit suspends until upstream accepts the
 * value.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.LocationData
import kotlinx.coroutines.flow.FlowCollector

// Maps location samples to LocationData before passing them downstream
class LocationDataMapper(
    internal val upstream: FlowCollector<LocationData>,
    val locationProvider: LocationCollector
) : FlowCollector<LocationSample> {
    override suspend fun emit(value: LocationSample) {
        upstream.emit(locationProvider.converter.toLocationData(value, LocationCollector::class))
    }
}
