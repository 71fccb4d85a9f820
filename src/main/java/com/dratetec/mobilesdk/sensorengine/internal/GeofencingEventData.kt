/*
 * Copies a geofencing event into a SensorSettings view when constructed, then serves the copied
 * fields under that interface's names: priority is the error code, isActive is the error flag,
 * count is the transition type and source is the triggering location.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.google.android.gms.location.GeofencingEvent
import com.dratetec.mobilesdk.sensorengine.internal.GeofenceRequest as GeofenceData

class GeofencingEventData(src: GeofencingEvent) : SensorSettings {
    private val geofenceTransition: Int = src.geofenceTransition
    private val triggeringLocation: AndroidLocation? =
        src.triggeringLocation?.let { AndroidLocation(it) }
    /**
     * A null geofence list stays null; otherwise each triggering geofence is wrapped in a
     * GeofenceRequest.
     */
    private val triggeringGeofences: List<GeofenceData>? =
        src.triggeringGeofences?.map { GeofenceData(it) }
    private val errorCode: Int = src.errorCode
    private val hasError: Boolean = src.hasError()

    override val priority: Int
        get() = errorCode

    override val items: List<GeofenceData>?
        get() = triggeringGeofences

    override val isActive: Boolean
        get() = hasError

    override val count: Int
        get() = geofenceTransition

    override val source: LocationSample?
        get() = triggeringLocation
}
