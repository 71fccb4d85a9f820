/*
 * Checks each incoming location sample against one circular geofence and sends a manual exit event
 * downstream when an accurate sample falls clearly outside it. The collector keeps no state, so
 * every qualifying sample produces its own event. Samples inside the geofence, or too inaccurate,
 * emit nothing.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GeofenceData
import kotlinx.coroutines.flow.FlowCollector

internal class GeofenceExitDetector(private val detector: GeofenceCollector, private val config: GeofenceConfiguration, private val geofence: LocationSample, private val downstream: FlowCollector<Any?>) : FlowCollector<LocationSample>
{
    /**
     * Emits a manual geofence exit when a location with an accuracy of at most 50 lies outside the geofence
     * radius plus the accuracies of the geofence and the location
     */
    override suspend fun emit(value: LocationSample)
    {
        // Samples with accuracy above 50, such as 65.0, are dropped without any log line, while
        // exactly 50.0 still passes.
        val transitionEvent: GeofenceData? = if (value.accuracy <= 50.0f) {
            val distance = value.distanceTo(geofence)
            // Exit margin example: radius 100, geofence accuracy 20 and sample accuracy 30 give
            // 150, so a distance of 150 stays inside and 150.1 exits.
            if (distance > config.circularRadiusMeters + geofence.accuracy + value.accuracy) {
                Logger.instance.debug(
                    detector::class.java.simpleName,
                    "Manual geofence exit triggered",
                    mapOf(),
                    null
                )
                // The event is built from the configured request id and radius, the geofence, the
                // sample and the measured distance, and is tagged "manual".
                detector.createGeofenceData(
                    config.requestId,
                    config.circularRadiusMeters,
                    geofence,
                    value,
                    "manual",
                    distance
                )
            } else {
                Logger.instance.debug(
                    detector::class.java.simpleName,
                    "Received location point inside geofence",
                    mapOf(),
                    null
                )
                null
            }
        } else null


        // Only a non-null event reaches downstream, so emit suspends on downstream only for exits.
        transitionEvent?.let { downstream.emit(transitionEvent) }
    }
}
