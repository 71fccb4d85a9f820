package unnamed

import javax.inject.Inject
import kotlinx.coroutines.Deferred

/*
Manager interface inversion of control container with {a factory method|service locator}
*/
class StateChangeRouter @Inject constructor(
    private val idleStateProvider: IdleStateProvider,
    private val uaBurstStateProvider: UaBurstStateProvider,
    private val drivingStateProvider: DrivingStateProvider,
    private val gpsBurstStateProvider: GpsBurstStateProvider,
    private val flyingStateFactory: FlyingStateFactory,
    private val deadStateFactory: DeadStateFactory
    ) : StateFactory {

    // Transition state event with transition type decides which next state needs to be called
    override fun createAsync(stateChange: DriveState): Deferred<DriveState> {
        // There is no else branch, so every ActivityState needs a case here. Each case returns a
        // Deferred, so the next state may not be complete when this returns.
        return when (stateChange.activityState) {
            ActivityState.Idle -> idleStateProvider.create(stateChange)
            ActivityState.UaBurst -> uaBurstStateProvider.create(stateChange)
            ActivityState.GpsBurst -> gpsBurstStateProvider.create(stateChange)
            ActivityState.Driving -> drivingStateProvider.create(stateChange)
            ActivityState.Flying -> flyingStateFactory.create(stateChange)
            ActivityState.Dead -> deadStateFactory.create(stateChange)
        }
    }
}
