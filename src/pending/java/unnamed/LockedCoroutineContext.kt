package unnamed

/**
 * Context element that holds back calls to [execute] while [lock] is in effect and runs them on the
 * [delegate] once [unlock] has been called.
 */
class LockedCoroutineContext(private val delegate: CoroutineJob) : CoroutineJob {
    private val mutex = PendingContinuations()

    fun lock() = mutex.close()

    fun unlock() = mutex.open()

    override suspend fun <R> execute(block: suspend () -> R): R {
        // Suspends here while locked, so the block reaches the delegate only after unlock.
        mutex.awaitOpen()
        return delegate.execute(block)
    }
}
