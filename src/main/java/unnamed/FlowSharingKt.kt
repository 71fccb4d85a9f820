package unnamed

import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.SharingStarted as u88
import kotlinx.coroutines.flow.Flow as uz2
import kotlinx.coroutines.CoroutineScope as ki1

/**
 * Shares the flow in [scope] and replays the last emitted item.
 */
fun <R> uz2<R>.shareInScope(scope: ki1): uz2<R> {
    // The final 1 is the replay count, so new collectors get the latest item.
    return this.shareIn(scope, u88.WhileSubscribed(replayExpirationMillis = 0), 1).distinctUntilChanged()
}
