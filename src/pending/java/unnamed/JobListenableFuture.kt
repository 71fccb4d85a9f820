/*
 * Adapts a z24 job to Guava's ListenableFuture by forwarding get, addListener, cancel, isDone and
 * isCancelled to the underlying c68 future. A value reaches that future only through setResult.
 * The callback registered in init maps the way the job ends onto the same future.
 */
package unnamed

import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.CancellationException
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

internal class JobListenableFuture(
        private val job: z24,
        private val underlying: c68<Any?> = c68.s()
) : ListenableFuture<Any?> {

    init {
        // Mirror the job's outcome into the underlying future
        job.y { throwable ->
            if (throwable == null) {
                // A normal ending requires that setResult has already completed the future;
                // otherwise require throws IllegalArgumentException inside this callback.
                require(underlying.isDone)
            } else if (throwable is CancellationException) {
                underlying.cancel(true)
            } else {
                // Other failures are passed on as their cause when one exists, and as the
                // throwable itself otherwise.
                underlying.p(throwable.cause ?: throwable)
            }
        }
    }

    override fun get(): Any? {
        return underlying.get()
    }

    override fun get(timeout: Long, unit: TimeUnit): Any? {
        return underlying.get(timeout, unit)
    }

    override fun addListener(
            runnable: Runnable,
            executor: Executor
    ) {
        underlying.addListener(
                runnable,
                executor
        )
    }

    fun setResult(result: Any?) {
        underlying.o(result)
    }

    override fun cancel(mayInterruptIfRunning: Boolean): Boolean {
        return underlying.cancel(mayInterruptIfRunning)
    }

    override fun isDone(): Boolean {
        return underlying.isDone
    }

    override fun isCancelled(): Boolean {
        return underlying.isCancelled
    }
}
