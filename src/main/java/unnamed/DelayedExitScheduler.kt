package unnamed

import kotlin.time.Duration

/** Schedules, or calls off, the process exit that follows the foreground service's end. */
interface DelayedExitScheduler {
    fun schedule(delayTime: Duration, status: Int)

    fun cancel()
}
