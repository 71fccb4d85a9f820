package unnamed

import android.location.Location

/**
 * A geofence-break event together with the geofence and location that triggered it.
 *
 * @param time Time when the event was detected.
 * @param triggeringGeofence The geofence that was breached.
 * @param triggeringLocation The location at which the geofence was breached.
 */
class ManualGeofenceBreakEvent(
    override val time: DrivingState,
    val triggeringGeofence: Geofence,
    val triggeringLocation: Location
) : Event() {
    /**
     * Equal only when time, geofence and location all match; hashCode uses the same three fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ManualGeofenceBreakEvent) return false

        if (time != other.time) return false
        if (triggeringGeofence != other.triggeringGeofence) return false
        if (triggeringLocation != other.triggeringLocation) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines with multiplier 31, e.g. hashes 1, 2, 3 give (1*31+2)*31+3 = 1026.
        var result = time.hashCode()
        result = 31 * result + triggeringGeofence.hashCode()
        result = 31 * result + triggeringLocation.hashCode()
        return result
    }

    override fun toString(): String {
        return "ManualGeofenceBreakEvent(time=$time, triggeringGeofence=$triggeringGeofence, triggeringLocation=$triggeringLocation)"
    }
}
