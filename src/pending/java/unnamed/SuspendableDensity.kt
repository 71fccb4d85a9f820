/*
 * Gates a delegated Density on readiness. reset locks the mutex, markReady or cancel unlocks it,
 * and awaitReady suspends until then, returning true only if marked ready.
 */
package unnamed

import kotlinx.coroutines.sync.Mutex

internal class SuspendableDensity(
    density: Density
) : z07, Density by density {
    private val mutex = Mutex(false)

    private var ready = false
    private var cancelled = false

    fun cancel() {
        cancelled = true
        mutex.unlock()
    }

    fun markReady() {
        ready = true
        mutex.unlock()
    }

    /**
     * Must run before markReady or cancel, because unlocking an unlocked Mutex throws.
     */
    suspend fun reset() {
        mutex.lock()
        ready = false
        cancelled = false
    }

    override suspend fun awaitReady(): Boolean {
        if (ready || cancelled) {
            return ready
        }

        // Suspends until markReady() or cancel() releases the mutex.
        mutex.lock()
        mutex.unlock()

        return ready
    }
}
