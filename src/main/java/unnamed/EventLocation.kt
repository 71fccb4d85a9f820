package unnamed

/**
 * A location the detector keeps (a geofence's center, a trip's last fix): where, how accurate
 * (meters, null when unknown) and when.
 */
data class EventLocation(
    val latitude: Double,
    val longitude: Double,
    val accuracy: Float?,
    val time: DrivingState,
) {
    val location: LatLng2 get() = LatLng2(latitude, longitude)
}
