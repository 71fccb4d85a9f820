package unnamed

import kotlinx.coroutines.Deferred

/**
 * Runs one state of the drive detector and gives the state that follows it.
 */
interface StateFactory {
    fun createAsync(state: DriveState): Deferred<DriveState>
}
