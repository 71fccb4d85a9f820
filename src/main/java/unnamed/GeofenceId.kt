package unnamed

/**
 * Used to build a unique id for the geofence
 */
data class GeofenceId(
    val type: GeofenceType,
    val plantTime: DrivingState
)
