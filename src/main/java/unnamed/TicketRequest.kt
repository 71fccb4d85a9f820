/*
 * Turns an event stream into a hot on-foot belief. Activity events feed a running streak count,
 * and each count becomes a belief stamped with the event's time, held as a StateFlow in the given
 * scope.
 */
package unnamed

import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.runningFold
import kotlinx.coroutines.flow.stateIn

/**
 * Builds the [OnFootMonitor]: OnFoot once the last [OnFootMonitor.Config.minCount] activity results
 * are each a confident on-foot, walking or running one, NotOnFoot after any other, None before any.
 */
class TicketRequest @Inject constructor() : OnFootMonitor.Factory {
    override fun create(scope: CoroutineScope, events: Flow<Event>, config: OnFootMonitor.Config): OnFootMonitor {
        val minCount = config.validate().minCount
        return object : OnFootMonitor {
            /**
             * The seed's DrivingState.Parked time marks that no activity has arrived yet, and a
             * non-matching activity resets the streak to 0. With minCount 3, the sequence match,
             * match, miss, match, match, match gives counts 1, 2, 0, 1, 2, 3, so only the sixth is
             * OnFoot.
             */
            override val events: StateFlow<OnFootBeliefEvent> = events
                .filterIsInstance<ActivityEvent>()
                .runningFold(0 to DrivingState.Parked) { (count, _), event ->
                    (if (event.activity.isWeakMatch()) count + 1 else 0) to event.time
                }
                .map { (count, time) ->
                    OnFootBeliefEvent(
                        time,
                        when {
                            time == DrivingState.Parked -> OnFootType.None
                            count >= minCount -> OnFootType.OnFoot
                            else -> OnFootType.NotOnFoot
                        },
                    )
                }
                .stateIn(scope, SharingStarted.Eagerly, OnFootBeliefEvent(DrivingState.Parked, OnFootType.None))
        }
    }
}
