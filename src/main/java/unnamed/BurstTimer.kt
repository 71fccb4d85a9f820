package unnamed

import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * A state's timeout: each start (re)arms it for the given time, cancelling the pending one; when
 * it runs out, the action runs in the scope (the state's channelFlow, so it ends with the state).
 */
class BurstTimer(private val scope: CoroutineScope, private val action: suspend () -> Unit) {
    private var pending: Job? = null

    fun start(duration: Duration) {
        pending?.cancel()
        pending = scope.launch {
            delay(duration)
            action()
        }
    }

    fun waitFor(duration: Duration) = start(duration)

    fun awaitTimeout(timeout: Duration) = start(timeout)
}

object TimeoutScopes {
    fun launchTimer(scope: CoroutineScope, action: suspend () -> Unit) = BurstTimer(scope, action)
}

fun restartableTimeout(scope: CoroutineScope, action: suspend () -> Unit) = BurstTimer(scope, action)

fun CoroutineScope.timeoutScope(action: suspend () -> Unit) = BurstTimer(this, action)
