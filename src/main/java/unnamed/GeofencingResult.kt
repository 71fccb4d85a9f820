package unnamed

import android.location.Location
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingEvent

/** A Play services geofencing event as the detector reads it, received at [time]. */
class GeofencingResult(private val event: GeofencingEvent, val time: DrivingState) {
    fun hasError(): Boolean = event.hasError()

    val errorCode: Int get() = event.errorCode

    val triggeringLocation: Location? get() = event.triggeringLocation

    val triggeringGeofences: List<Geofence>? get() = event.triggeringGeofences

    val geofenceTransition: Int get() = event.geofenceTransition
}
