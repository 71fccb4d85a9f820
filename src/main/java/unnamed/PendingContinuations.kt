/*
 * Suspends coroutines behind a gate until it opens; the gate starts open. awaitOpen returns at
 * once while open and otherwise parks its continuation in a list. close shuts the gate, and open
 * reopens it and resumes every parked continuation under the same lock.
 */
package unnamed

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

class PendingContinuations {

    private val lock = Any()
    private var waiters = ArrayList<CancellableContinuation<Unit>>()
    private var spareWaiters = ArrayList<CancellableContinuation<Unit>>()
    private var open = true

    suspend fun awaitOpen() {
        if (isOpen()) return
        // Checking the flag again under the lock means an open() that lands between isOpen() and
        // this point still releases the coroutine instead of leaving it parked.
        return suspendCancellableCoroutine { continuation ->
            synchronized(lock) { if (open) continuation.resume(Unit) else waiters.add(continuation) }
            continuation.invokeOnCancellation { synchronized(lock) { waiters.remove(continuation) } }
        }
    }

    fun close() {
        synchronized(lock) { open = false }
    }

    fun isOpen(): Boolean {
        return synchronized(lock) { open }
    }

    fun open() {
        synchronized(lock) {
            if (!isOpen()) {
                // Swap the lists so the spare one collects new waiters while the old ones are resumed.
                val oldWaiters = waiters
                val oldSpare = spareWaiters
                waiters = oldSpare
                spareWaiters = oldWaiters
                open = true
                for (i in oldWaiters.indices) {
                    oldWaiters[i].resume(Unit)
                }
                oldWaiters.clear()
            }
        }
    }
}
