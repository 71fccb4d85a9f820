/*
 * Keeps geofences planted on the platform through GeofencePlanner in step with the records in
 * GeofenceRepository, and reports the outcome of each planting to DirtyGeofenceTracker. All three
 * mutating calls (addGeofence, plantGeofencesOfType and removeGeofences) run under one Mutex, so a
 * removal and a planting never interleave. The geofence flows are read directly from the
 * repository without locking.
 */
package unnamed

import unnamed.LoggerFactory as AppLoggers
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class GeofenceManagerImpl @Inject constructor(
    private val geofencePlanter: GeofencePlanner,
    private val geofenceRepository: GeofenceRepository,
    private val dirtyGeofenceTracker: DirtyGeofenceTracker,
) : GeofenceManager {
    private val logger = AppLoggers.get("DD.GeofenceManager")

    // Serializes planting so that concurrent callers don't interleave
    private val mutex = Mutex()

    override suspend fun addGeofence(geofence: Geofence) =
        mutex.withLock { plantAndTrack(geofence) }

    override fun userGeofenceFlow(): Flow<Geofence?> = geofenceRepository.getByType(GeofenceType.User)

    override fun geofenceEvents(): Flow<List<Geofence>> = geofenceRepository.getAll()

    override suspend fun plantGeofencesOfType(type: GeofenceType) {
        mutex.withLock {
            // Only the first emission of the type's flow is used, and a null or empty result
            // plants nothing.
            geofenceRepository.getByType(type).firstOrNull()?.let { plantAndTrack(it) }
        }
    }

    /**
     * Forgets the type's geofence and takes it off the platform; a failed removal is logged, as a
     * failed planting is.
     */
    override suspend fun removeGeofences(type: GeofenceType) {
        mutex.withLock {
            // The record is dropped before the platform call, so it stays dropped even if the
            // platform removal fails.
            geofenceRepository.remove(type)
            runCatching { geofencePlanter.removeAllOfType(type) }
                .onFailure { logger.error("Failed to remove geofences", mapOf("type" to type.toString()), it) }
        }
    }

    /**
     * Existing geofences of the same type are cleared first so the replaced one is not left
     * planted beside the new one. An exception from any step, including store, skips the rest and
     * marks the tracker dirty for any type. markPlanted runs only after plant returns normally.
     */
    private suspend fun plantAndTrack(geofence: Geofence) {
        runCatching {
            geofencePlanter.removeAllOfType(geofence.geofenceId.type)
            geofenceRepository.store(geofence)
            geofencePlanter.plant(geofence)
            logger.log("Planted geofence", mapOf("geofence" to geofence.toString()))
            // Only a user geofence is marked as planted
            if (geofence.geofenceId.type == GeofenceType.User) {
                dirtyGeofenceTracker.markPlanted()
            }
        }.onFailure { error ->
            logger.error("Failed to plant geofence", mapOf("geofence" to geofence.toString()), error)
            dirtyGeofenceTracker.markDirty()
        }
    }
}
