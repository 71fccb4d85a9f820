package unnamed

import kotlinx.coroutines.flow.Flow

/**
 * Plants and removes the drive detector's geofences (one of each [GeofenceType]) and tells who
 * asks which ones are planted.
 */
interface GeofenceManager {
    /** Replaces the planted geofence of this geofence's type with it. */
    suspend fun addGeofence(geofence: Geofence2)

    /** The planted user geofence, null while there is none. */
    fun userGeofenceFlow(): Flow<Geofence2?>

    /** The planted geofences, again at each change. */
    fun geofenceEvents(): Flow<List<Geofence2>>

    /** Plants the stored geofence of this type again. */
    suspend fun plantGeofencesOfType(type: GeofenceType)

    /** Removes the planted geofence of this type. */
    suspend fun removeGeofences(type: GeofenceType)
}
