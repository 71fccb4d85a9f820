package unnamed

import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

/**
 * Runs the Dead state (a bad-news condition stopped detection) in the detection scope: it has no
 * successor ([StateChangeWaiter]), so the loop stays dead until the bootstrap ends detection.
 */
class DeadStateFactory @Inject constructor(private val scope: CoroutineScope) {
    fun create(stateChange: DriveState): Deferred<DriveState> = scope.async {
        StateChangeWaiter(stateChange).awaitStateChange()
    }
}
