/*
 * Turns a stream of mixed events into a live estimate of whether a drive has started. Only
 * ActivityEvent items are kept; each one updates a running State, which is logged and then
 * classified into a DriveStartActivityEvent. The result is a StateFlow that starts collecting at
 * once in the given scope and holds Parked/None until the first fold value arrives. runningFold
 * also emits the initial empty State before any event.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.runningFold
import kotlinx.coroutines.flow.stateIn

class DriveStartActivityMonitor(
    scope: CoroutineScope,
    events: Flow<Any>,
    config: InVehicleDetector.Config,
) : InVehicleDetector {

    /**
     * Thresholds are read from the validated copy, not from the constructor argument.
     */
    val config = config.validate()
    private val logger = LoggerFactory.create("DD.ActivityMonitor")
    override val result = events.filterIsInstance<ActivityEvent>()
        .runningFold(State(), ::updateState)
        .onEach {
            logger.d(it.toString())
        }
        .map { DriveStartActivityEvent(it.time, classifyState(it)) }
        .stateIn(scope, SharingStarted.Eagerly, DriveStartActivityEvent(DrivingState.Parked, DriveStartActivityState.None))

    /**
     * The order of the branches matters: too few events gives None before any score is looked at.
     * Because updateState clamps both values, Driving means both the count and the score are at
     * their maximum.
     */
    private fun classifyState(state: State) = when {
        state.totalCount < config.minInVehicleCount -> DriveStartActivityState.None
        state.inVehicleScore >= config.drivingThreshold && state.inVehicleCount >= config.minInVehicleCount -> DriveStartActivityState.Driving
        state.inVehicleScore >= config.ambiguousThreshold -> DriveStartActivityState.Ambiguous
        else -> DriveStartActivityState.NotDriving
    }

    /**
     * The count goes up by one when the most probable type is 0 and down by one otherwise, within
     * 0..minInVehicleCount. The score adds the type-0 confidence minus bias, within
     * 0..drivingThreshold. For example, with threshold 100 and bias 10, a score of 95 plus a
     * confidence of 30 gives 115, which is clamped to 100.
     */
    fun updateState(state: State, event: ActivityEvent) = State(
        state.totalCount + 1,
        (state.inVehicleCount + if (event.activity.mostProbableActivity.type == 0) 1 else -1).coerceIn(0..config.minInVehicleCount),
        (state.inVehicleScore + event.activity.getActivityConfidence(0) - config.bias).coerceIn(0..config.drivingThreshold),
        event.time
    )

    data class State(
        val totalCount: Long = 0,
        val inVehicleCount: Long = 0,
        val inVehicleScore: Int = 0,
        val time: DrivingState = DrivingState.Parked,
    )
}
