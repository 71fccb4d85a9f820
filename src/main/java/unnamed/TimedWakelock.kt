package unnamed

import android.os.PowerManager
import javax.inject.Inject
import kotlin.time.Duration

class TimedWakelock @Inject constructor(
    private val powerManager: PowerManager
) : WakeLockAcquirer {
    private val logger: Logger3 = LogProvider.create("DD.TimedWakelock")
    /**
     * Any Throwable is logged with the tag and swallowed, so callers never see a failure.
     */
    override fun acquireWakeLock(duration: Duration, tag: String) {
        try {
            val wakeLock = powerManager.newWakeLock(
                PowerManager.PARTIAL_WAKE_LOCK,
                tag
            )
            // Truncates to whole milliseconds, e.g. 1.5 s becomes 1500.
            wakeLock.acquire(duration.inWholeMilliseconds)
            // no need to release the wakelock, the system can do it automatically when the
            // timeout duration is hit
        } catch (e: Throwable) {
            logger.error(
                """acquireWakeLock failed""",
                mapOf(
                    "tag" to tag
                ),
                e
            )
        }
    }
}
