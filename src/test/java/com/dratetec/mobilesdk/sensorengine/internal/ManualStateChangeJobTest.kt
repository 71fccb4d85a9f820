package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.DetectorState
import com.dratetec.mobilesdk.sensorengineinterface.internal.MonitorState
import com.dratetec.mobilesdk.sensorengineinterface.internal.StateObserver
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The one-CMT engine's manual state changer, as the engine's state-changer factory picks it for the
 * one-CMT mode: a driving state the app reports through the engine's manual state manager reaches
 * the recorder's state transitions as a "Manual" transition to the one-CMT driving state, and back.
 */
class ManualStateChangeJobTest {
    @Test
    fun manualDrivingReportsBecomeRecorderTransitions() = runBlocking {
        val manualStateManager = DrivingStateHolder()
        val transitions = StateTransitionChannel2()
        val changer = SensorStateChangerFactory(
            { DetectorState.OneCmtState(true) },
            { ManualStateRequestHandler(manualStateManager, transitions) },
            { throw AssertionError("the external detector's changer is not for the one-CMT mode") },
        ).get()

        val seen = mutableListOf<StateTransition>()
        val recorder = launch(start = CoroutineStart.UNDISPATCHED) {
            transitions.stateTransitions.collect { seen += it }
        }
        // The engine's start launches the changer; it listens until cancelled.
        val listening = launch { changer.await() }
        suspend fun awaitTransitions(count: Int) = withTimeout(5_000) { while (seen.size < count) yield() }

        // The manual state starts as not driving.
        awaitTransitions(1)
        val reporter: StateObserver = manualStateManager
        reporter.onStateChanged(MonitorState.DRIVING)
        awaitTransitions(2)
        reporter.onStateChanged(MonitorState.NOT_DRIVING)
        awaitTransitions(3)
        listening.cancel()
        recorder.cancel()

        assertEquals(listOf("ONE_CMT_NOT_DRIVING", "ONE_CMT_DRIVING", "ONE_CMT_NOT_DRIVING"), seen.map { it.newState.name })
        assertEquals(setOf("Manual"), seen.map { it.transitionReason }.toSet())
        assertEquals(setOf(StateChange.NO_CHANGE), seen.map { it.uploaderSchedulerTrigger }.toSet())
    }
}
