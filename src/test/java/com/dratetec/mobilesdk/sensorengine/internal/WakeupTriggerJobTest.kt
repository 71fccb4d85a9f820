package com.dratetec.mobilesdk.sensorengine.internal

import android.content.Intent
import android.os.Looper
import java.time.Duration
import com.dratetec.mobilesdk.sensorengine.internal.wakeup.WakeupActivityReceiver
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The engine's wake-up events: an activity transition delivered to the manifest's wake-up receiver
 * adds its reason to the component's trigger source, the `WakeupController`, whose event flow (the
 * one the foreground coordinator combines) counts the wake-ups of the last 5 s, starting at 0.
 * The engine is the one the recording module makes.
 */
@RunWith(RobolectricTestRunner::class)
class WakeupTriggerJobTest : EngineServerBase() {

    @After
    fun stopEngine() {
        SensorEngineHolder2.getSensorEngineComponentOrNull()?.coroutineScope?.cancel()
        System.clearProperty("filterengine.tickdir")
    }

    private fun deliverActivityTransition() {
        context.sendBroadcast(Intent(context, WakeupActivityReceiver::class.java))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun activityWakeupsReachTheTriggerSourceFlow() = runBlocking {
        engineFromRecordingModule("{}", unifiedDetector = true)
        val controller = SensorEngineHolder2.getSensorEngineComponent().triggerSource()
        assertEquals(0, withTimeout(5_000) { controller.events.first() })

        deliverActivityTransition()
        assertEquals(1, withTimeout(5_000) { controller.events.first { it == 1 } })
        deliverActivityTransition()
        assertEquals(2, withTimeout(5_000) { controller.events.first { it == 2 } })
        // Each wake-up holds for 5 s of the engine thread's clock, which Robolectric advances here
        // (again while a hold, begun on the engine thread after its count, began after the advance).
        withTimeout(5_000) { while (controller.events.first() != 0) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); delay(50) } }
    }
}
