/*
 * Turns elapsed time into short text. formatSince measures from a given nanoTime reading to the
 * injected clock's current one. formatDelta compares with Clock2.now and reports an index
 * difference before elapsed time. Both truncate nanoseconds to milliseconds for formatDuration.
 */
package unnamed

import unnamed.DriveDetectorClock as TimeProvider
import javax.inject.Inject
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class DurationFormatter@Inject constructor(
    private val timeProvider: TimeProvider
): AgeFormatter {
    override fun formatSince(nano: Long?): String {
        if (nano == null) {
            return "null"
        }
        val now = timeProvider.nanoTime()
        val delta = now - nano
        return formatDuration(delta / 1_000_000)
    }

    override fun formatDelta(clock: DrivingState?): String {
        if (clock == null) {
            return "null"
        }
        val latest = Clock2.now(timeProvider)
        val indexDelta = latest.index - clock.index
        // A differing index takes precedence over time, e.g. a latest index of 5 against 3 gives
        // "2b".
        if (indexDelta != 0) {
            return "${indexDelta}b"
        }
        val delta = latest.nanos - clock.nanos
        return formatDuration(delta / 1_000_000)
    }

    fun formatDuration(ms: Long): String {
        val duration = ms.toDuration(DurationUnit.MILLISECONDS)
        // Only the largest nonzero units print: 65000 ms gives "1m5s", and 250 ms gives "250ms"
        // because rem is in nanoseconds.
        return duration.toComponents { hours, minutes, seconds, rem ->
            if (hours > 0) {
                "${hours}h${minutes}m${seconds}s"
            } else if (minutes > 0) {
                "${minutes}m${seconds}s"
            } else if (seconds > 0) {
                "${seconds}s"
            } else {
                "${rem / 1_000_000}ms"
            }
        }
    }
}
