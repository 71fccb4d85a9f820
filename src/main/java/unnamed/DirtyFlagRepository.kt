package unnamed

import kotlinx.coroutines.flow.Flow

/**
 * The drive detector's dirty flag (set when stored state must be rebuilt).
 */
interface DirtyFlagRepository {
    fun observeDirty(): Flow<Boolean>

    suspend fun setDirty(dirty: Boolean)
}
