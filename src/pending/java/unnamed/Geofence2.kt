package unnamed

/**
 * initialTrigger may be null; transition is always required.
 */
data class Geofence(
    val id: GeofenceId,
    val transition: CachedLocationRecord,
    val initialTrigger: CachedLocationRecord?,
    val location: EventLocation,
    val radius: Float
)
