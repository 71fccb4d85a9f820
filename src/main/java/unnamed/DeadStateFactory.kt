package unnamed

import javax.inject.Inject
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

/**
 * The Dead state (a bad-news condition stopped detection) has no successor: the loop stays dead
 * until the bootstrap ends detection.
 */
class DeadStateFactory @Inject constructor() {
    fun create(stateChange: DriveState): Deferred<DriveState> = CompletableDeferred()
}
