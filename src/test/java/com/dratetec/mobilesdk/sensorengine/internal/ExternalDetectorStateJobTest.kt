package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.DetectorState
import com.dratetec.mobilesdk.sensorengineinterface.internal.MonitorState
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The manual state changer that the engine's state-changer factory picks for the TrueMotion mode
 * with the external detector (ManualDrivingMonitor): the driving states the app reports through the
 * manual state manager become "Manual" transitions to the external detector's states, starting and
 * ending the drive.
 */
@RunWith(RobolectricTestRunner::class)
class ExternalDetectorStateJobTest {
    @Test
    fun reportedDrivingStatesStartAndEndTheExternalDetectorsDrive() = runBlocking {
        val manualStateManager = DrivingStateHolder()
        val transitions = StateTransitionChannel2()
        val stateChanger = SensorStateChangerFactory(
            { DetectorState.TrueMotionState(true) },
            { throw AssertionError("the one-CMT changer is not for the external detector") },
            { ManualDrivingMonitor(manualStateManager, transitions) },
        ).get()

        val seen = mutableListOf<StateTransition>()
        val recorder = launch(start = CoroutineStart.UNDISPATCHED) { transitions.stateTransitions.collect { seen += it } }
        val listening = launch { stateChanger.await() }
        suspend fun awaitTransitions(count: Int) = withTimeout(5_000) { while (seen.size < count) yield() }

        awaitTransitions(1)
        manualStateManager.onStateChanged(MonitorState.DRIVING)
        awaitTransitions(2)
        manualStateManager.onStateChanged(MonitorState.NOT_DRIVING)
        awaitTransitions(3)
        listening.cancel()
        recorder.cancel()

        assertEquals(listOf("EXT_NOT_DRIVING", "EXT_DRIVING", "EXT_NOT_DRIVING"), seen.map { it.newState.name })
        assertEquals(setOf("Manual"), seen.map { it.transitionReason }.toSet())
        assertEquals(listOf(StateChange.END_DRIVE, StateChange.START_DRIVE, StateChange.END_DRIVE), seen.map { it.uploaderSchedulerTrigger })
    }
}
