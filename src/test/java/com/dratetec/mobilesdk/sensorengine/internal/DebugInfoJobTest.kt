package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The engine's debug info: the debug state reporter (DebugInfoForwarder) hands each state of the
 * recorder, with the reason of the transition into it, to the debug-info publisher
 * (ObservableStateStore), which publishes the metadata it keeps; the events recorded to it (the
 * impact manager's) are published apart.
 */
class DebugInfoJobTest {

    /** The published metadata once it names the state. */
    private suspend fun stateNamed(store: ObservableStateStore, name: String) =
        withTimeout(5_000) { store.getState().first { (it as Map<*, *>)["state"] == name } }

    @Test
    fun eachEngineStateReachesTheDebugInfo() = runBlocking {
        val store = ObservableStateStore()
        val states = MutableSharedFlow<ConfiguredState>()
        val reporter: StartGate = DebugInfoForwarder(recorderOf(states), store)
        val running = launch { reporter.await() }
        withTimeout(5_000) { while (states.subscriptionCount.value == 0) yield() }

        states.emit(engineState("UBI_DRIVING", driving = true, wakeful = true, foreground = true))
        assertEquals(mapOf("state" to "UBI_DRIVING", "transition_reason" to "test"), stateNamed(store, "UBI_DRIVING"))
        store.put("wakeups", 2)
        states.emit(engineState("UBI_IDLE", driving = false, wakeful = false, foreground = false))
        assertEquals(mapOf("state" to "UBI_IDLE", "transition_reason" to "test", "wakeups" to 2), stateNamed(store, "UBI_IDLE"))

        (store as MetadataSink).record("Started processing a new impact")
        assertEquals("Started processing a new impact", withTimeout(5_000) { store.getEvents().first() })
        running.cancel()
    }
}
