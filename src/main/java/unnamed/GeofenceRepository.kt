package unnamed

import kotlinx.coroutines.flow.Flow

/** Keeps the geofence of each [GeofenceType] that the detector planted. */
interface GeofenceRepository {
    fun getByType(type: GeofenceType): Flow<Geofence2?>

    fun getAll(): Flow<List<Geofence2>>

    /** Keeps this geofence in place of the one of its type. */
    suspend fun store(geofence: Geofence2)

    suspend fun remove(type: GeofenceType)
}
