package unnamed

import kotlinx.coroutines.flow.Flow

/**
 * Runs the drive detector's state machine and publishes the state that runs (null before the first).
 */
interface StateRunner {
    val state: Flow<DriveState?>

    suspend fun runStateLoop()
}
