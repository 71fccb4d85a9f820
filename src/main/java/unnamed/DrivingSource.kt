package unnamed

import kotlinx.coroutines.flow.Flow

/**
 * The detection stage as the bootstrap runs it: where its events go, whether it sees a drive, and
 * the run itself (until cancelled).
 */
interface DrivingSource {
    fun eventSink(): EventSink

    fun isDriving(): Flow<Boolean>

    suspend fun execute()
}
