package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngineCrashPrediction
import com.dratetec.mobilesdk.sensorengineinterface.internal.TripRecordingToggle
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The engine's crash manager with its JSON serializer: switched on for the device, it reports that
 * state, and a crash event from the detector reaches its subscribers as a crash prediction in JSON,
 * with NaN values written as null and infinite values left out.
 */
class CrashEventJobTest {
    @Test
    fun crashEventsReachSubscribersAsJson() = runBlocking {
        val sink = CrashEventSink(EventJsonSerializer())
        val crashManager: TripRecordingToggle = sink
        crashManager.setEnabled(true)
        assertTrue(crashManager.stateFlow.first().isEnabledForDevice)

        val predictions = mutableListOf<SensorEngineCrashPrediction>()
        val subscriber = launch(start = CoroutineStart.UNDISPATCHED) { sink.flow().collect { predictions += it } }
        sink.onEvent(
            mapOf(
                "id" to "impact-1",
                "peak" to 4.5,
                "speed" to Double.NaN,
                "jerk" to Double.POSITIVE_INFINITY,
                "samples" to listOf(1.0, Double.NEGATIVE_INFINITY, 2.0),
            )
        )
        withTimeout(5_000) { while (predictions.isEmpty()) yield() }
        subscriber.cancel()

        assertEquals(
            """{"id":"impact-1","peak":4.5,"speed":null,"samples":[1.0,2.0]}""",
            predictions.single().event,
        )
    }
}
