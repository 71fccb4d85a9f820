package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.ExternalDiagnosticEvent
import com.dratetec.mobilesdk.sensorengineinterface.internal.ExternalDiagnosticListener
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The engine's diagnostics router: until a target is chosen, events wait in the buffer; choosing a
 * target hands the buffered events to it in order, and later events go straight to it.
 */
class SinkRouterTest {
    private class Received : ExternalDiagnosticListener {
        val keys = mutableListOf<String>()
        override suspend fun onEvent(event: ExternalDiagnosticEvent) {
            keys += event.key
        }
    }

    @Test
    fun bufferedEventsReachTheChosenTargetFirst() = runBlocking {
        val eventSink = Received()
        val tickSink = Received()
        val router = SinkRouter({ EventBuffer() }, { eventSink }, { tickSink }, { Received() })

        router.onEvent(ExternalDiagnosticEvent(1L, "gps_off", "1"))
        router.onEvent(ExternalDiagnosticEvent(2L, "gps_on", "1"))
        assertEquals(emptyList<String>(), eventSink.keys)

        router.dispatch(ExternalDiagnosticTarget.EVENT_ONLY)
        router.onEvent(ExternalDiagnosticEvent(3L, "screen_on", "1"))

        assertEquals(listOf("gps_off", "gps_on", "screen_on"), eventSink.keys)
        // Leaving a target that is not a buffer hands nothing on.
        router.dispatch(ExternalDiagnosticTarget.TICK_ONLY)
        assertEquals(emptyList<String>(), tickSink.keys)
    }
}
