/*
 * Checks how RecordingStateHolder turns each EngineState into a detector mode. The stub recorder
 * turns every mode it is given into a session name through a real ModeStateFactory and records
 * that name. A RecordingController that uses the holder as its recording state receives ON,
 * COLLECT_ONLY and OFF, while the holder's `resume` runs in its own scope. Each update waits until
 * a new name is recorded, so the recorded names line up with the three calls.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.DetectorState
import com.dratetec.mobilesdk.sensorengineinterface.internal.EngineState
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngineEnhancedTripRecordingState
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The engine's recording state as the recording manager sets it: each public state reaches the
 * recorder, through the state holder, as the mode the engine's detector runs in.
 */
class RecordingStateHolderJobTest {
    /**
     * A proxy that throws on any call, naming the interface and method; it marks collaborators
     * this path must not reach.
     */
    private inline fun <reified T> notUsed(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            throw AssertionError("${T::class.java.simpleName}.${method.name} called")
        } as T

    @Test
    fun publicStatesReachTheRecorderAsTheDetectorsMode() = runBlocking {
        // The recorder names the session each mode it is set to runs (the engine's mode factory).
        val sessions = ModeStateFactory(StateTransitionChannel2(), StateTransitionChannel2())
        // Appended from the scope's threads and read by the test; each update waits for it to
        // grow.
        val recorderRuns = mutableListOf<String>()
        val recorder = object : ModeStateHolder {
            override fun setMode(mode: AbstractSingletonBase) {
                recorderRuns += sessions.createFor(ModeConfigParams(
                    mode, SensorEngineEnhancedTripRecordingState(false, false), AuthorizationStatus.LOCATION_AUTHORIZED_ALWAYS, false,
                )).name
            }
            override fun getModeFlow() = emptyFlow<ConfiguredState>()
            override fun getSession(): ConfiguredState? = null
        }
        val holder = RecordingStateHolder(recorder, DetectorState.TrueMotionState(true))
        val scope = CoroutineScope(Dispatchers.Default)
        val controller = RecordingController(recorder, holder, notUsed(), notUsed(),
            UploadOrchestrator(notUsed(), notUsed(), notUsed(), notUsed()), scope)
        // Runs the holder's `resume` in the background; it is cancelled with the scope at the end.
        scope.launch { holder.resume() }

        // Records the count before the call and yields until it rises, so each state gives at
        // least one recorded run before the next state is sent. A state that never reaches
        // `setMode` times out after 5 s.
        suspend fun update(state: EngineState) {
            val before = recorderRuns.size
            controller.updateState(state)
            withTimeout(5_000) { while (recorderRuns.size == before) yield() }
        }
        update(EngineState.ON)
        update(EngineState.COLLECT_ONLY)
        update(EngineState.OFF)
        scope.cancel()

        // ON and COLLECT_ONLY both give EXTERNAL_DETECTOR sessions, and OFF gives PAUSE; the
        // holder itself ends on SensorEngineMode.OFF.
        assertEquals(listOf("EXTERNAL_DETECTOR", "EXTERNAL_DETECTOR", "PAUSE"), recorderRuns)
        assertEquals(SensorEngineMode.OFF, holder.getState())
    }
}
