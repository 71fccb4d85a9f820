/*
 * Classifies speed from a location stream: usable events are grouped into windows of
 * config.numEvents that advance one event at a time, and each full window becomes a SpeedEvent
 * exposed by the eagerly started store, which begins at level None.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.stateIn
import unnamed.SpeedMonitor as SpeedFilter

class MotionStateTracker(
    scope: CoroutineScope,
    events: Flow<LocationEvent>,
    private val config: SpeedFilter.Config,
) : SpeedFilter {

    private val locationEvents = events.filterIsInstance<LocationEvent>()

    /**
     * Events failing either check are dropped before windowing, so they never take a slot in a
     * window.
     */
    private val usableEvents = locationEvents.filter { LocationFilters.isUsable(it.payload) && it.payload.isValid }

    private val windows: Flow<List<LocationEvent>> = usableEvents
        .windowed(size = config.numEvents, step = 1)

    override val store: StateFlow<SpeedEvent> = windows.mapNotNull { window ->
        summarize(window)
    }.stateIn(scope, SharingStarted.Eagerly, SpeedEvent(time = DrivingState.current(), level = SpeedLevel.None))

    fun classifySpeed(speed: Float): SpeedLevel {
        return when {
            // Each bound is exclusive: a speed of exactly 4.02 is Vehicle, and exactly 90.0 is
            // High.
            speed < 4.02f -> SpeedLevel.Low
            speed < 90.0 -> SpeedLevel.Vehicle
            else -> SpeedLevel.High
        }
    }

    private fun summarize(window: List<LocationEvent>): SpeedEvent? {
        // Short windows return null, which mapNotNull drops, so store keeps its previous value.
        if (window.size < config.numEvents) return null

        val levels = window.map { classifySpeed(it.payload.speed) }

        // A window only gets a level when every sample agrees on it
        return SpeedEvent(
            time = window.last().time,
            level = levels.run {
                // With numEvents 3, the levels Low, Low, Vehicle disagree, so the window gets
                // None.
                when {
                    all { it == SpeedLevel.High } -> SpeedLevel.High
                    all { it == SpeedLevel.Vehicle } -> SpeedLevel.Vehicle
                    all { it == SpeedLevel.Low } -> SpeedLevel.Low
                    else -> SpeedLevel.None
                }
            }
        )
    }
}
