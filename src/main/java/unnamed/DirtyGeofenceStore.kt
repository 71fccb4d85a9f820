package unnamed

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

/**
 * The dirty flag while the detector runs: start reads the stored flag (unset reads dirty), planting
 * the user geofence clears it and a failed planting sets it, each stored at once (a process usually
 * ends without the detector's stop); flush stores it when detection stops.
 */
@Singleton
class DirtyGeofenceStore @Inject constructor(
    private val repository: DirtyFlagRepository,
) : DirtyGeofenceTracker {
    private val dirty = MutableStateFlow<Boolean?>(null)

    override fun gpsBurstActive(): Flow<Boolean> = dirty.filterNotNull()

    override suspend fun start() {
        dirty.compareAndSet(null, repository.observeDirty().first())
    }

    override suspend fun flush() {
        dirty.value?.let { repository.setDirty(it) }
    }

    override suspend fun markPlanted() {
        dirty.value = false
        repository.setDirty(false)
    }

    override suspend fun markDirty() {
        dirty.value = true
        repository.setDirty(true)
    }
}
