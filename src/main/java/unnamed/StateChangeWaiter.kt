/*
 * awaitStateChange suspends until the calling coroutine is cancelled and never returns normally.
 */
package unnamed

import kotlinx.coroutines.awaitCancellation

class StateChangeWaiter(private val stateChange: DriveState) : DriveStateChangeAwait {
    override suspend fun awaitStateChange(): Nothing {
        awaitCancellation()
    }
}
