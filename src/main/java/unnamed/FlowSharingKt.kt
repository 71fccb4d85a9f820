package unnamed

import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.CoroutineScope

/**
 * Shares the flow in [scope] and replays the last emitted item.
 */
fun <R> Flow<R>.shareInScope(scope: CoroutineScope): Flow<R> {
    // The final 1 is the replay count, so new collectors get the latest item.
    return this.shareIn(scope, SharingStarted.WhileSubscribed(replayExpirationMillis = 0), 1).distinctUntilChanged()
}
