/*
 * Drives a RecordingController wrapped in DispatchingSensorController through its EngineController
 * interface. Emitted ConfiguredStates go from a shared flow through the recorder to
 * `Event.isDriving`, which the test collects. Then `updateState` and `setExternalEnabled` land in
 * stub recording-state and heartbeat objects that note each value and the current thread name. The
 * collector is subscribed before anything is emitted, and each emit is followed by waiting for its
 * value, so both driving values arrive in order.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.recording.internal.Event
import com.dratetec.mobilesdk.sensorengineinterface.internal.EngineController
import com.dratetec.mobilesdk.sensorengineinterface.internal.EngineState
import java.lang.reflect.Proxy
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The engine's recording manager behind its dispatching wrapper: the recorder's states reach the
 * app's driving detector as the engine's driving state, and the app's recording state and
 * heartbeat switch reach the engine's recording state and heartbeats, each on the SDK's thread.
 */
class RecordingManagerJobTest {
    /**
     * Returns a dynamic proxy of interface T whose every call throws an AssertionError naming the
     * method, so a collaborator this path must not touch fails the test if it is used; T must be
     * an interface.
     */
    private inline fun <reified T> notUsed(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            throw AssertionError("${T::class.java.simpleName}.${method.name} called")
        } as T

    /**
     * No replay and no buffer: values emitted while nothing is subscribed are lost, and emit
     * suspends until the subscribers take the value.
     */
    private val states = MutableSharedFlow<ConfiguredState>()
    private val recorder = recorderOf(states)

    /**
     * The one flag sets driving, wakeful and foreground together, so a name and a flag give either
     * a not-driving state or a driving state.
     */
    private fun state(name: String, driving: Boolean) =
        engineState(name, driving = driving, wakeful = driving, foreground = driving)

    /** Where each command reached the engine: what it set and on which thread (named without the coroutine suffix that assertions add). */
    private val reached = mutableListOf<Pair<Any?, String>>()

    @Test
    fun recorderStatesBecomeTheDrivingStateAndCommandsReachTheEngine() = runBlocking {
        // One named thread stands for the SDK's thread; the assertion compares thread names with
        // "sdk".
        val sdkThread = Executors.newSingleThreadExecutor { Thread(it, "sdk") }.asCoroutineDispatcher()
        val dispatchers = sdkDispatchers(sdkThread)
        val recordingState = object : Lifecycle2 {
            override fun getState(): LifecycleState = null
            override fun getStateFlow() = throw AssertionError("not read")
            override val isActive get() = false
            override suspend fun setState(newState: LifecycleState) { reached += newState to Thread.currentThread().name.substringBefore(" @coroutine") }
            override suspend fun resume() = Unit
        }
        val heartbeats = object : SensorController {
            override val isEnabled get() = false
            override fun setEnabled(enabled: Boolean) { reached += enabled to Thread.currentThread().name.substringBefore(" @coroutine") }
            override suspend fun shutdown() = Unit
        }
        // The scope handed to the controller; it is cancelled at the end so none of its work
        // outlives the test.
        val engineScope = CoroutineScope(Dispatchers.IO)
        val recordingManager: EngineController = DispatchingSensorController(
            RecordingController(recorder, recordingState, heartbeats, notUsed(),
                UploadOrchestrator(notUsed(), notUsed(), notUsed(), notUsed()), engineScope),
            dispatchers,
        )

        val driving = mutableListOf<Boolean?>()
        // UNDISPATCHED starts the collector on this thread at once, up to its first suspension.
        val detector = launch(start = CoroutineStart.UNDISPATCHED) { Event(recordingManager).isDriving.collect { driving += it } }
        // Waits until the flow reports a subscriber; a state emitted before that would be dropped.
        states.subscriptionCount.first { it > 0 }
        states.emit(state("UBI_NOT_DRIVING", driving = false))
        // Spinning with `yield` lets the collector run on the single thread of `runBlocking`; the
        // timeout fails the test after 5 s.
        withTimeout(5_000) { while (driving.size < 1) yield() }
        states.emit(state("UBI_DRIVING", driving = true))
        withTimeout(5_000) { while (driving.size < 2) yield() }
        detector.cancel()

        // Both commands are called from the test thread, and the assertion below expects them to
        // arrive on "sdk".
        recordingManager.updateState(EngineState.COLLECT_ONLY)
        recordingManager.setExternalEnabled(true)
        engineScope.cancel()
        sdkThread.close()

        assertEquals(listOf(false, true), driving)
        // EngineState.COLLECT_ONLY arrives as SensorEngineMode.COLLECT_ONLY, and the heartbeat
        // switch arrives as plain true, both on "sdk".
        assertEquals(listOf(SensorEngineMode.COLLECT_ONLY to "sdk", true to "sdk"), reached)
    }
}
