package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngineCrashPrediction
import com.dratetec.mobilesdk.sensorengineinterface.internal.TripRecordingToggle
import java.util.Collections
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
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

    /**
     * The engine hands the recording module its crash manager behind the dispatching wrapper: the
     * enhanced-trip switch is set on the SDK's thread, and the manager's state reports it.
     */
    @Test
    fun enhancedTripSwitchIsSetOnTheSdkThread() = runBlocking {
        val sdkThread = Executors.newSingleThreadExecutor { Thread(it, "sdk") }.asCoroutineDispatcher()
        val dispatchers = sdkDispatchers(sdkThread)
        val sink = CrashEventSink(EventJsonSerializer())
        val crashManager: TripRecordingToggle = DispatchingSensorEngine(sink, dispatchers)
        // Unconfined: each new switch value is seen on the thread that set it.
        val setOn = Collections.synchronizedList(mutableListOf<Pair<Any?, String>>())
        val watcher = launch(Dispatchers.Unconfined) { sink.handle.collect { setOn += it to Thread.currentThread().name } }

        crashManager.setEnabled(true)
        withTimeout(5_000) { while (setOn.size < 2) yield() }
        watcher.cancel()
        sdkThread.close()

        assertEquals(true to "sdk", setOn.last().first to setOn.last().second.substringBefore(" @coroutine"))
        assertTrue(crashManager.stateFlow.first().isEnabledForDevice)
    }
}
