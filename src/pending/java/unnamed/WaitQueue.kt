/*
 * Suspends callers in acquire until resumeAll gives every waiter a Long, and each caller then gets
 * its own block's result. The lists change only under lock. state records whether waiters exist,
 * so isLocked reads it without locking. The first waiter to join an empty queue runs the optional
 * callback. cancel fails all current and later waiters with one cause.
 */
package unnamed

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resumeWithException

internal class WaitQueue(
    private val onCancellation: (() -> Unit)? = null
) : CoroutineJob {
    /**
     * resumeAll swaps the two lists and clears the drained one afterwards, so lists are reused
     * rather than reallocated.
     */
    private var waiters = mutableListOf<Waiter>()
    private var spareWaiters = mutableListOf<Waiter>()

    private var cancellationCause: Throwable? = null

    private val lock = Any()

    private val state = AtomicCounter(0)

    fun isLocked() = state.get() != 0

    fun cancel(cause: Throwable) = synchronized(lock) {
        // Only the first cause is kept, and later calls do nothing.
        if (cancellationCause == null) {
            cancellationCause = cause
            waiters.forEach {
                it.continuation.resumeWithException(cause)
            }
            waiters.clear()
            state.set(0)
        }
    }

    fun resumeAll(value: Long) = synchronized(lock) {
        val currentWaiters = waiters
        waiters = spareWaiters
        spareWaiters = currentWaiters

        state.set(0)

        currentWaiters.forEach {
            it.resume(value)
        }
        currentWaiters.clear()
    }

    private class Waiter(
        private val block: (Long) -> Any?,
        val continuation: CancellableContinuation<Any?>
    ) {
        fun resume(value: Long) {
            // If block throws, that waiter resumes with the failure instead of the exception
            // escaping resumeAll.
            continuation.resumeWith(runCatching { block(value) })
        }
    }

    override suspend fun acquire(block: (Long) -> Any?): Any? {
        return suspendCancellableCoroutine { continuation ->
            val waiter = Waiter(block, continuation)
            val shouldAwaken = synchronized(lock) {
                cancellationCause?.let {
                    continuation.resumeWithException(it)
                    return@suspendCancellableCoroutine
                }
                // isEmpty is read before the add, so shouldAwaken is true only for a waiter that
                // joins an empty queue.
                waiters.isEmpty().also {
                    waiters.add(waiter)
                    if (it) state.set(1)
                }
            }
            continuation.invokeOnCancellation {
                synchronized(lock) {
                    waiters.remove(waiter)
                    if (waiters.isEmpty()) {
                        state.set(0)
                    }
                }
            }
            // The first waiter triggers the callback; a failure there cancels the queue
            if (shouldAwaken && onCancellation != null) {
                try {
                    onCancellation.invoke()
                } catch (t: Throwable) {
                    cancel(t)
                }
            }
        }
    }
}
