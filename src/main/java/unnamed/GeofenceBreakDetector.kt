/*
 * Watches geofence updates and location fixes as one merged flow and reports a manual geofence
 * break when a geofence's computed side flips in the direction its recorded transition names. Both
 * streams become Change values, which a scan folds into a State holding the tracked geofences and
 * the latest usable location. Each step recomputes every geofence's side and compares it with the
 * previous state. A matching flip is logged, recorded in the debug sink and pushed to the event
 * sink. start suspends while collecting, so it runs until the merged flow ends or the coroutine is
 * cancelled.
 */
package unnamed

import android.location.Location
import javax.inject.Inject
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.scan

class GeofenceBreakDetector @Inject constructor(
    private val geofenceManager: GeofenceManager,
    private val eventSource: EventSource,
    private val eventSink: EventSink,
    private val debugInfoSink: DebugInfoSink,
) : BreakDetector {

    private val logger = LoggerFactory.create("DD.ManualGeofenceBreaks")

    /**
     * Side of a geofence the location is on.
     */
    private enum class Side {
        IN,
        OUT,
    }

    /**
     * Geofence with state.
     */
    private data class TrackedGeofence(val geofence: Geofence, val side: Side)

    /**
     * State of the tracker.
     */
    private data class State(
        val geofences: List<TrackedGeofence> = emptyList(),
        val location: LocationEvent? = null
    )

    private sealed class Change {
        data class GeofenceChange(val geofences: List<Geofence>) : Change()

        data class LocationChange(val event: LocationEvent) : Change()
    }

    override suspend fun start() {
        val geofenceChanges = geofenceManager.geofenceEvents()
            .map { Change.GeofenceChange(it) }

        // Only location events whose payload passes isUsable and has no suspicious accuracy reach
        // the state, so rejected fixes never replace the last known location.
        val locationEvents = eventSource.events()
            .filterIsInstance<LocationEvent>()
            .filter { isUsable(it.payload) }
            .filter { event ->
                val suspicious = event.payload.isSuspiciousAccuracy()
                if (suspicious) logger.log("Ignoring weird location $event")
                !suspicious
            }
            .map { Change.LocationChange(it) }

        val changes = merge(geofenceChanges, locationEvents)

        // scan first emits the empty State and then one State per change, each built only from the
        // previous State and that change.
        changes.scan(State()) { oldState, change ->
            // Each change carries only a partial update; the rest is taken from the old state
            val location: LocationEvent?
            val geofences: List<Geofence>
            val locationUpdated: Boolean

            when (change) {
                is Change.GeofenceChange -> {
                    location = oldState.location
                    geofences = change.geofences
                    // On a geofence change the flag is true, so reportBreaks compares against each
                    // geofence's initialTrigger. On a location change it is false and transition
                    // is used instead.
                    locationUpdated = true
                }
                is Change.LocationChange -> {
                    location = change.event
                    geofences = oldState.geofences.map { it.geofence }
                    locationUpdated = false
                }
            }

            // Every change recomputes the side of each geofence against the latest known location;
            // a fix that is neither clearly inside nor clearly outside keeps the previous side.
            val newState = State(geofences.map { g ->
                val kept = oldState.geofences.firstOrNull { it.geofence.geofenceId == g.geofenceId }
                // A fix in the uncertain band keeps the old side. For example, with radius 100,
                // combined accuracy 30 and distance 90, 120 > 100 rules out inside and 90 ≤ 130
                // rules out outside.
                if (location != null && kept != null &&
                    !g.isInside(location.payload) && !g.isOutside(location.payload)
                ) {
                    TrackedGeofence(g, kept.side)
                } else {
                    g.trackGeofence(location?.payload)
                }
            }, location)
            newState.reportBreaks(oldState, locationUpdated)
            newState
        }.collect(NullStateCollector)
    }

    /**
     * Without a location, or when the fix is in the uncertain band, the side falls back to the one
     * implied by the geofence's own transition.
     */
    private fun Geofence.trackGeofence(location: Location?): TrackedGeofence {
        val curSide = if (location == null) {
            transition.sideFor()
        } else if (this@trackGeofence.isInside(location)) {
            Side.IN
        } else if (this@trackGeofence.isOutside(location)) {
            Side.OUT
        } else {
            transition.sideFor()
        }
        return TrackedGeofence(this, curSide)
    }

    /**
     * Compare with old state to detect a fresh manual break in geofence.
     */
    private fun State.reportBreaks(oldState: State, locationUpdated: Boolean) {
        val location = location
        if (location == null) return

        // Each geofence type is checked independently, and only the first tracked geofence of that
        // type in each state is compared.
        for (type in GeofenceType.values()) {
            val oldTrackedGeofence = oldState.findTrackedGeofence(type)
            val curTrackedGeofence = findTrackedGeofence(type)

            if (oldTrackedGeofence == null || curTrackedGeofence == null) {
                // Either geofence is not registered yet or got removed.
                continue
            }

            val geofence = curTrackedGeofence.geofence
            val transitionEvent: CachedLocationRecord? = if (locationUpdated) {
                geofence.initialTrigger
            } else {
                geofence.transition
            }
            val breakEvent = transitionBetween(oldTrackedGeofence.side, curTrackedGeofence.side)
            // A break needs a real side flip whose direction equals the selected transition
            // record. For example, IN→OUT gives Exit and is reported only if that record is also
            // Exit.
            if (breakEvent == null || transitionEvent == null || transitionEvent != breakEvent) {
                // Geofence break expectations not met either by world state or geofence transition.
                continue
            }

            logger.log(
                "Manual geofence break",
                mapOf(
                    "type" to curTrackedGeofence.geofence.geofenceId.type.toString(),
                    "transition" to breakEvent.toString()
                )
            )
            // The event is stamped with the location's time, not the time of the geofence update.
            val event = ManualGeofenceBreakEvent(location.time, geofence, location.payload)
            debugInfoSink.record(event.describe())
            eventSink.push(event)
        }
    }

    private fun ManualGeofenceBreakEvent.describe(): String {
        return "ManualGeofenceBreak(" +
                "${this.triggeringGeofence.transition}, " +
                "${this.triggeringGeofence.geofenceId.type})"
    }

    /**
     * Side implied by the geofence's own transition.
     */
    private fun CachedLocationRecord.sideFor() = when (this) {
        CachedLocationRecord.Enter -> Side.IN
        CachedLocationRecord.Exit -> Side.OUT
    }

    /**
     * Transition between two [Side]s, or null if the side did not change.
     */
    private fun transitionBetween(oldSide: Side, newSide: Side): CachedLocationRecord? {
        return when {
            oldSide == Side.IN && newSide == Side.OUT -> CachedLocationRecord.Exit
            oldSide == Side.OUT && newSide == Side.IN -> CachedLocationRecord.Enter
            else -> null
        }
    }

    private fun State.findTrackedGeofence(type: GeofenceType): TrackedGeofence? {
        return geofences.firstOrNull { it.geofence.geofenceId.type == type }
    }

    /**
     * A missing accuracy on either side makes the result null, which makes both isInside and
     * isOutside false.
     */
    private fun combinedRadius(location: Location, geofenceLocation: EventLocation): Float? {
        val accuracy = accuracyOf(location) ?: return null
        val locAccuracy = geofenceLocation.accuracy ?: return null
        return accuracy + locAccuracy
    }

    /**
     * The whole accuracy circle must fit inside the fence. With radius 100, distance 50 and
     * accuracies 20 + 10, 50 + 30 = 80 ≤ 100, so the fix is inside.
     */
    private fun Geofence.isInside(location: Location): Boolean {
        val actualRadius = combinedRadius(location, this.location) ?: return false
        return this.location.center.distanceTo(location.toPoint()) + actualRadius <= radius
    }

    private fun Geofence.isOutside(location: Location): Boolean {
        val actualRadius = combinedRadius(location, this.location) ?: return false
        // The fix must lie beyond the fence by more than the combined accuracy. With radius 100
        // and accuracy 30, a distance of 150 > 130 counts as outside.
        return this.location.center.distanceTo(location.toPoint()) > radius + actualRadius
    }

    private fun Location.isSuspiciousAccuracy(): Boolean {
        val accuracy = accuracyOf(this) ?: return false
        // The && binds before ||. An accuracy of 48 is flagged (above 32 and a multiple of 16), 40
        // is not, 200 always is, and 16 is not because it is not above 32.
        return accuracy > 32f && accuracy % 16f == 0f || accuracy == 200f
    }

    /**
     * Swallows every state; collecting only drives the flow.
     */
    private object NullStateCollector : FlowCollector<State> {
        /**
         * Each State is discarded. Collecting exists only to run the scan and its reportBreaks
         * side effects.
         */
        private suspend fun emitState(state: State) {}

        override suspend fun emit(value: State) = emitState(value)
    }
}
