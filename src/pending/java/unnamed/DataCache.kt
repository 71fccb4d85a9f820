/*
 * Produces a value through a suspend factory, and concurrent callers share one in-flight load
 * instead of each starting their own. A result is cached only when keepDataInMemory accepts it.
 * Otherwise every later call runs the factory again.
 */
package unnamed

import java.util.concurrent.CancellationException

class DataCache<R : Any>(
    private val factory: suspend () -> R,
    private val keepDataInMemory: (R) -> Boolean,
    private val onRetry: (() -> Unit)? = null
) {
    @Volatile
    private var pendingDeferred: AsyncResult<R>? = null

    @Volatile
    private lateinit var data: R

    @Volatile
    private var hasData: Boolean = false

    private val lock = Any()

    /**
     * The volatile hasData check skips the lock once a value is cached. If awaiting the load ends
     * in cancellation, the block yields null and the tailrec call starts over, either reusing an
     * uncancelled pending load or creating a new one. onRetry runs before every await, including
     * the first.
     */
    tailrec suspend fun getData(): R {
        if (hasData) return data
        return withLaunchScope {
            val deferred = synchronized(lock) {
                if (hasData) return@withLaunchScope data
                val existing = pendingDeferred
                if (existing != null && !existing.isCancelled) {
                    existing
                } else {
                    loadAsync()
                }
            }
            try {
                onRetry?.invoke()
                deferred.await()
            } catch (e: CancellationException) {
                null
            }
        } ?: getData()
    }

    /**
     * The load is registered as pendingDeferred while the caller still holds lock, so two callers
     * cannot both start one. When it finishes, it clears pendingDeferred even if the value was
     * rejected.
     */
    private fun LaunchScope.loadAsync(): AsyncResult<R> {
        val res = launchAsync(start = LaunchStart.LAZY) {
            factory().also {
                synchronized(lock) {
                    if (keepDataInMemory(it)) {
                        data = it
                        hasData = true
                    }
                    pendingDeferred = null
                }
            }
        }
        pendingDeferred = res
        return res
    }
}
