package unnamed

import kotlin.time.Duration

/**
 * Holds the CPU awake for a while (the drive detector's bursts); the lock lapses by itself.
 */
interface WakeLockAcquirer {
    fun acquireWakeLock(duration: Duration, tag: String)
}
