package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.uz2
import unnamed.vz2

/**
 * Each invoke wraps the caller's collector in a new GeofenceEventProcessor, so no processor state
 * carries over between invocations.
 */
internal class CombinedCollectorLambda(
    private val flow: uz2<*>,
    private val geofenceCollector: GeofenceCollector,
    private val geofenceConfiguration: GeofenceConfiguration,
    private val locationSample: LocationSample,
) {
    suspend operator fun invoke(collector: vz2<Any?>) {
        flow.collect(
            GeofenceEventProcessor(
                geofenceCollector,
                geofenceConfiguration,
                locationSample,
                collector
            )
        )
    }
}
