package unnamed

import kotlinx.coroutines.flow.Flow

/**
 * Tracks geofences the detector has planted but not yet confirmed; while it holds such a fence the
 * detector keeps a GPS burst running.
 */
interface DirtyGeofenceTracker {
    fun gpsBurstActive(): Flow<Boolean>

    suspend fun start()

    suspend fun flush()

    suspend fun markPlanted()

    suspend fun markDirty()
}
