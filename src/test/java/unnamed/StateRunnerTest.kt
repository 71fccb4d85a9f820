package unnamed

import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The drive detector's state loop: it starts idle (in a GPS burst while a dirty geofence asks for
 * one), runs each state's successor as the state factory gives it, and a detector condition (low
 * battery) takes it to Dead whatever state runs.
 */
@RunWith(RobolectricTestRunner::class)
class StateRunnerTest {

    private val clock = DriveDetectorClock(ApplicationProvider.getApplicationContext())
    private val badNews = MutableStateFlow<Set<ConditionReason>>(emptySet())
    private val recorded = mutableListOf<String>()

    private val debugInfo = object : DebugInfoSink {
        override fun record(values: Map<String, String>) = Unit
        override fun recordStateName(name: String) { recorded += name }
    }

    /** An idle state breaks into a GPS burst; every other state waits. */
    private val states = object : StateFactory {
        override fun createAsync(state: DriveState): Deferred<DriveState> =
            if (state.activityState == ActivityState.Idle) {
                CompletableDeferred(DriveState(clock.now(), ActivityState.GpsBurst, StateReason.GeofenceBreak))
            } else {
                CompletableDeferred()
            }
    }

    private fun runner(gpsBurst: Boolean) = StateRunner2(
        clock, states,
        object : BadNewsDelivery { override fun reasons(): Flow<Set<ConditionReason>> = badNews },
        debugInfo,
        object : DirtyGeofenceTracker { override fun gpsBurstActive(): Flow<Boolean> = MutableStateFlow(gpsBurst) },
    )

    @Test
    fun idleMovesToTheFactorysSuccessorAndLowBatteryEndsInDead() = runBlocking {
        val runner = runner(gpsBurst = false)
        val loop = launch(Dispatchers.Default) { runner.runStateLoop() }
        withTimeout(5_000) {
            runner.state.first { it?.activityState == ActivityState.GpsBurst }
            badNews.value = setOf(ConditionReason.LowBattery)
            val dead = runner.state.first { it?.activityState == ActivityState.Dead }
            assertEquals(StateReason.LowBattery, dead?.reason)
        }
        loop.cancelAndJoin()
        assertEquals(listOf("Idle (Init)", "GpsBurst (GeofenceBreak)", "Dead (LowBattery)"), recorded)
    }

    @Test
    fun aDirtyGeofenceStartsTheLoopInAGpsBurst() = runBlocking {
        val runner = runner(gpsBurst = true)
        val loop = launch(Dispatchers.Default) { runner.runStateLoop() }
        val first = withTimeout(5_000) { runner.state.first { it != null } }
        loop.cancelAndJoin()
        assertEquals(ActivityState.GpsBurst, first?.activityState)
        assertEquals(StateReason.Init, first?.reason)
    }
}
