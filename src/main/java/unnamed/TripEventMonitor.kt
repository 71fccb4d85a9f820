/*
 * Feeds the trip manager from two streams collected concurrently: start suspends until both
 * collectors finish, and a failure in one cancels the other. processEvents forwards timestamped
 * events with valid locations to addLocation, while monitorState turns each change of the active
 * flag into startTrip or stopTrip and prunes trips after every stop.
 */
package unnamed

import javax.inject.Inject
import kotlin.time.Duration.Companion.days
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.launch

internal class TripEventMonitor @Inject constructor(
    private val eventSource: EventSource,
    private val stateRunner: StateRunner,
    private val tripManager: TripManager2,
) : TripUpdater {
    override suspend fun start() {
        coroutineScope {
            launch { monitorState() }
            launch { processEvents() }
        }
    }

    private suspend fun processEvents() {
        eventSource.events()
            .transform {
                // Events that toTimestamped maps to null are dropped.
                it.toTimestamped()?.let { locationEvent2 ->
                    // Only valid locations are passed on to the trip manager
                    locationEvent2.takeIf { l -> l.payload.isValidLocation() }?.let { l ->
                        emit(l)
                    }
                }
            }
            .collect {
                tripManager.addLocation(it)
            }
    }

    private suspend fun monitorState() {
        stateRunner.state.filterNotNull()
            // Skip states until the first active one
            .dropWhile {
                // Dropping the leading inactive states makes the first call a startTrip rather
                // than a stop with no trip started.
                !State2.isActive(it.type)
            }
            // React only when the active flag changes
            .distinctUntilChangedBy { State2.isActive(it.type) }
            .collect {
                if (State2.isActive(it.type)) {
                    tripManager.startTrip(it.timestamp)
                } else {
                    tripManager.stopTrip(it.timestamp)
                    tripManager.pruneTrips(5L, 1.days)
                }
            }
    }
}
