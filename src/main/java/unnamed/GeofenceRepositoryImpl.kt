package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

/**
 * The detector's planted geofences, one per type, held for the life of the process (the drive
 * detector's database has no geofence table). Readers see the current value and each change.
 */
class GeofenceRepositoryImpl : GeofenceRepository {
    private val geofences = MutableStateFlow<Map<GeofenceType, Geofence2>>(emptyMap())

    override fun getByType(type: GeofenceType): Flow<Geofence2?> =
        geofences.map { it[type] }.distinctUntilChanged()

    override fun getAll(): Flow<List<Geofence2>> = geofences.map { it.values.toList() }

    override suspend fun store(geofence: Geofence2) {
        geofences.update { it + (geofence.geofenceId.type to geofence) }
    }

    override suspend fun remove(type: GeofenceType) {
        geofences.update { it - type }
    }
}
