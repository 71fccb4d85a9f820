/*
 * Handles one geofencing event per emit and sends the resulting records to a downstream collector.
 * If the event carries a location, that location is first emitted as location data. Then either
 * the error branch logs the error code, or, on an exit transition, one GeofenceData per listed
 * fence is built and emitted. Every distance is measured against the referenceLocation fixed at
 * construction, and radii come from the primary or backup IDs in the geofence settings.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GeofenceData

import kotlinx.coroutines.flow.FlowCollector

internal class GeofenceEventProcessor(
    private val geofenceContext: GeofenceCollector,
    private val geofenceSettings: GeofenceConfiguration,
    private val referenceLocation: LocationSample,
    private val collector: FlowCollector<Any?>
): FlowCollector<SensorSettings> {
    override suspend fun emit(event: SensorSettings) {
        // The location is emitted for every event that has one, including error events and
        // non-exit transitions.
        event.source?.let { source ->
            if (source.getElapsedRealtimeNanos() == 0L) {
                val tags = hashMapOf(("break" to source.toString()))
                SensorLogger.instance.debug(collector::
                class.java.simpleName, "Received location from geofence break with timestamp 0", tags, null)
                // Only the time is replaced, using the collector's clock, so the converted
                // location gets a usable timestamp; the elapsed-realtime value stays 0.
                source.time = geofenceContext.timeProvider.getCurrentTimeMillis()
            }
            val geofenceEvent = geofenceContext.dataConverter.toLocationData(
                source,
                GeofenceCollector::class
            )
            collector.emit(geofenceEvent)
        }
        // When isActive is true the event is treated as an error and the exit handling below is
        // skipped.
        if (event.isActive) {
            // Get the error code with the geofencing
            val errorCode = event.priority
            val tags = hashMapOf("error_code" to errorCode.toString())
            SensorLogger.instance.error(collector::
            class.java.simpleName, "Geofencing event contained an error", tags, null)
        } else if (event.count == com.google.android.gms.location.Geofence.GEOFENCE_TRANSITION_EXIT) {
            // The items list may be null, which is handled the same as an empty list.
            val updatedGeofence: List<RequestIdentified>?
            var geoData: List<GeofenceData>
            updatedGeofence = event.items
            val breachLocation = event.source
            // Null when the event has no location, and then passed on as a null distance.
            val breachDistance = breachLocation?.distanceTo(referenceLocation)
            // With no fence IDs, one placeholder record with id "unknown" and radius -1 is
            // emitted, so the exit is still recorded.
            geoData = if (updatedGeofence.isNullOrEmpty()) {
                val tags = hashMapOf("id" to "unknown")
                SensorLogger.instance.warning(GeofenceCollector::
                class.java.simpleName, "Geofence exit failure", tags, null)
                listOf(geofenceContext.createGeofenceData(
                    requestId = "unknown",
                    radius = -1F,
                    referenceLocation = referenceLocation,
                    breachLocation = breachLocation,
                    source = "system",
                    distanceFromCenter = breachDistance
                ))
            } else {
                // Each listed fence produces its own record; all of them share the same breach
                // location and distance.
                updatedGeofence.map { fence ->
                    geofenceContext.createGeofenceData(
                        requestId = fence.requestId,
                        radius = when (fence.requestId) {
                            // IDs are matched in order: an ID equal to geofenceSettings.requestId
                            // gets circularRadiusMeters, an ID equal to backupRequestId gets
                            // backupCircularRadiusMeters, and any other ID logs a warning and gets
                            // -1.
                            geofenceSettings.requestId -> geofenceSettings.circularRadiusMeters
                            geofenceSettings.backupRequestId -> geofenceSettings.backupCircularRadiusMeters
                            else -> {
                                val id = fence.requestId
                                val tags = hashMapOf("id" to id)
                                SensorLogger.instance.warning(GeofenceCollector::
                                class.java.simpleName, "Geofence exit failure", tags, null)
                                -1F
                            }
                        },
                        referenceLocation = referenceLocation,
                        breachLocation = breachLocation,
                        source = "system",
                        distanceFromCenter = breachDistance
                    )
                }
            }
            // Emit one GeofenceData per exited fence.
            for (it in geoData) {
                // Records are emitted in item order, and each emit suspends until the downstream
                // collector accepts it.
                collector.emit(it)
            }
            // Logged once, after all exit records have been emitted.
            val tags = emptyMap<String, String>()
            SensorLogger.instance.debug(collector::
            class.java.simpleName, "Geofence exit triggered", tags, null)
        }
    }
}
