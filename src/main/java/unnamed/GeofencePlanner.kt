package unnamed

/**
 * Registers the drive detector's geofences with the platform; each type's fences share one
 * registration, so they are removed together.
 */
interface GeofencePlanner {
    suspend fun plant(internalGeofence: Geofence2)

    suspend fun removeAllOfType(geofenceType: GeofenceType)
}
