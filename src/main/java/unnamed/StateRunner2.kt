/*
 * Runs a state machine of DriveState values and publishes the current one through state.
 * runStateLoop seeds a flow with an Idle or GpsBurst state and merges it with Dead states built
 * from condition reasons. Each state it handles is logged, published, and used to launch creation
 * of its successor, which is written back into the same flow. Collection happens inside
 * coroutineScope, so the launched successor jobs are children of the loop.
 */
package unnamed

import unnamed.DriveDetectorClock as TimeProvider
import unnamed.LoggerFactory as AppLoggers
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch

class StateRunner2 @Inject constructor(
    private val timeProvider: TimeProvider,
    private val stateFactory: StateFactory,
    private val badNewsDelivery: BadNewsDelivery,
    private val debugInfoSink: DebugInfoSink,
    private val dirtyGeofenceTracker: DirtyGeofenceTracker,
) : StateRunner {

    private val logger = AppLoggers.create("DD.StateRunner")
    /**
     * Holds null until runStateLoop handles its first state.
     */
    private val mutableState = MutableStateFlow<DriveState?>(null)
    override val state: Flow<DriveState?> = mutableState.asStateFlow()

    override suspend fun runStateLoop() {
        val reasonStates = MappedStateFlow(badNewsDelivery.reasons())
        // Each running state reports its successor through this flow.
        val nextStates = MutableStateFlow(buildInitialState())
        coroutineScope {
            // StateFlow skips a value equal to its current one, so a successor equal to its
            // predecessor is not handled again.
            merge(nextStates, reasonStates)
                .collect(StateChangeCollector(this, nextStates))
        }
    }

    private fun handleStateChange(
        newState: DriveState,
        scope: CoroutineScope,
        nextStates: MutableStateFlow<DriveState>,
    ) {
        logger.log("Running state", mapOf("stateChange" to newState.toString()))
        debugInfoSink.record(
            mapOf("State" to newState.activityState.name, "StateChangeReason" to newState.reason.name),
        )
        debugInfoSink.recordStateName("${newState.activityState.name} (${newState.reason.name})")

        mutableState.value = newState

        // The launch keeps collection from blocking while the successor is built. Assigning it to
        // nextStates feeds it back through merge into this method.
        scope.launch {
            nextStates.value = stateFactory.createAsync(newState).await()
        }
    }

    private suspend fun buildInitialState(): DriveState {
        val now = timeProvider.now()
        // Suspends until the burst flow emits, so the loop cannot start before that.
        val isTracking = dirtyGeofenceTracker.gpsBurstActive().first()
        val activityState = if (isTracking) ActivityState.GpsBurst else ActivityState.Idle
        return DriveState(now, activityState, StateReason.Init)
    }

    private fun buildDeadState(reason: ConditionReason): DriveState {
        val now = timeProvider.now()
        return DriveState(now, ActivityState.Dead, mapReason(reason))
    }

    private fun mapReason(reason: ConditionReason): StateReason = when (reason) {
        ConditionReason.WrongCountry -> StateReason.WrongCountry
        ConditionReason.LowBattery -> StateReason.LowBattery
    }

    private inner class MappedStateFlow(
        private val source: Flow<Set<ConditionReason>>,
    ) : Flow<DriveState> {
        override suspend fun collect(collector: FlowCollector<DriveState>) {
            source.collect(StateFromReasonCollector(collector))
        }

        private inner class StateFromReasonCollector(
            private val collector: FlowCollector<DriveState>,
        ) : FlowCollector<Set<ConditionReason>> {
            override suspend fun emit(value: Set<ConditionReason>) {
                // Only the first reason in the set's iteration order becomes a Dead state. An
                // empty set emits nothing.
                value.firstOrNull()?.let { reason ->
                    collector.emit(buildDeadState(reason))
                }
            }
        }
    }

    private inner class StateChangeCollector(
        private val scope: CoroutineScope,
        private val nextStates: MutableStateFlow<DriveState>,
    ) : FlowCollector<DriveState> {
        override suspend fun emit(value: DriveState) {
            handleStateChange(value, scope, nextStates)
        }
    }
}
