package unnamed

import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/** Suspends until this lifecycle is at least started; the temporary observer is always removed. */
suspend fun Lifecycle.awaitStarted() {
    // Returns at once when the lifecycle is already started, so no observer is registered.
    if (currentState.isAtLeast(Lifecycle.State.STARTED)) {
        return
    }
    var observer: LifecycleListener? = null
    try {
        suspendCancellableCoroutine<Unit> { cont ->
            observer = object : DefaultLifecycleListener {
                override fun onStart(owner: LifecycleHost) {
                    cont.resume(Unit)
                }
            }
            addObserver(observer!!)
        }
    } finally {
        // Runs after both resume and cancellation; observer stays null if cancellation came before
        // registration.
        observer?.let { removeObserver(it) }
    }
}
