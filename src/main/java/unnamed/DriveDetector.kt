package unnamed

import kotlinx.coroutines.flow.Flow

/**
 * The drive detector's driving state, as the recording module reads it.
 */
interface DriveDetector {
    fun isDriving(): Flow<Boolean>
}
