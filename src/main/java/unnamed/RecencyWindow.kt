package unnamed

import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes

/**
 * How long a monitor's reading keeps counting after it was made: a High speed reading votes for
 * Flying for [SPEED]'s time ([isRecent]).
 */
enum class RecencyWindow(private val window: Duration) {
    SPEED(5.minutes);

    fun duration(): Duration = window
}
