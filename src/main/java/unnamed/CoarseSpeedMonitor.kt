package unnamed

import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.Flow

/**
 * The speed level read from the distances between accurate fixes, for where the fixes carry no
 * usable speed (see [DrivingStateTracker]); None while the configuration turns it off.
 */
interface CoarseSpeedMonitor {
    val state: StateFlow<CoarseSpeedEvent>

    /** [state] under the names the states read it by. */
    fun state(): StateFlow<CoarseSpeedEvent> = state

    fun coarseSpeedEvents(): StateFlow<CoarseSpeedEvent> = state

    val coarseSpeedEvent: StateFlow<CoarseSpeedEvent> get() = state

    fun interface Factory {
        fun create(events: Flow<*>, config: Config): CoarseSpeedMonitor

        fun create(events: Flow<*>): CoarseSpeedMonitor = create(events, Config())
    }

    /**
     * The fixes [DrivingStateTracker] keeps: at most [windowSize], none older than [maxAge]; a
     * level needs [minSamples] speeds between them.
     */
    data class Config(
        val windowSize: Int = 10,
        val maxAge: Duration = 2.minutes,
        val minSamples: Int = 4,
    ) {
        /** Checks the values and returns this config. */
        fun normalized(): Config = apply {
            check(windowSize >= 2) { "windowSize < 2" }
            check(minSamples >= 1) { "minSamples < 1" }
        }
    }
}
