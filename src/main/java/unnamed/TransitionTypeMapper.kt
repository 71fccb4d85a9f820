/*
 * Converts geofence transitions to and from Play services' codes; the two functions are inverses
 * for enter and exit.
 */
package unnamed

import com.google.android.gms.location.Geofence

/** Between the detector's geofence transitions and Play services' transition codes. */
object TransitionTypeMapper {
    fun toGmsTransition(transition: CachedLocationRecord): Int = when (transition) {
        CachedLocationRecord.Enter -> Geofence.GEOFENCE_TRANSITION_ENTER
        CachedLocationRecord.Exit -> Geofence.GEOFENCE_TRANSITION_EXIT
    }

    fun map(gmsTransition: Int): CachedLocationRecord = when (gmsTransition) {
        Geofence.GEOFENCE_TRANSITION_ENTER -> CachedLocationRecord.Enter
        // Any other code, such as the dwell transition, throws.
        Geofence.GEOFENCE_TRANSITION_EXIT -> CachedLocationRecord.Exit
        else -> throw IllegalArgumentException("Unexpected geofence transition $gmsTransition")
    }
}
