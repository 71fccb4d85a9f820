package unnamed

/**
 * initialTrigger may be null; transition is always required.
 */
data class Geofence(
    val geofenceId: GeofenceId,
    val transition: CachedLocationRecord,
    val initialTrigger: CachedLocationRecord?,
    val location: EventLocation,
    val radius: Float
)

/** The geofence under the name most of its users give it. */
typealias Geofence2 = Geofence
