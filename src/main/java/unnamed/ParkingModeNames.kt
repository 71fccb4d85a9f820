package unnamed

/**
 * [describeParkingMode] is an extension function for the [GeofenceType] enum.
 * It returns the display name of the geofence type.
 *
 * @return "Parked" or "User", depending on the geofence type.
 */
public fun GeofenceType.describeParkingMode(): String {
    // The when has no else branch, so a new GeofenceType constant fails to compile until it is
    // given a name here.
    return when (this) {
        GeofenceType.Parked -> "Parked"
        GeofenceType.User -> "User"
    }
}
