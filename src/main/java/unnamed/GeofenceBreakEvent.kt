package unnamed

import android.location.Location

/**
 * The system reported a geofence transition: which fence (its id, and the fence itself when it is
 * known) and the location that triggered it.
 */
data class GeofenceBreakEvent(
    override val time: DrivingState,
    val transition: TransitionType,
    val geofenceId: GeofenceId,
    val geofence: Geofence2?,
    val location: Location,
) : Event()

/** The same event under the name most of the detector gives it. */
typealias ChargingEvent = GeofenceBreakEvent
