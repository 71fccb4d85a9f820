package com.dratetec.mobilesdk.sensorengine.internal

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.dratetec.mobilesdk.sensorengine.internal.wakeup.WakeupActivityReceiver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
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
 */
@RunWith(RobolectricTestRunner::class)
class WakeupTriggerJobTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun release() = releaseEngineComponent()

    private fun deliverActivityTransition() {
        app.sendBroadcast(Intent(app, WakeupActivityReceiver::class.java))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun activityWakeupsReachTheTriggerSourceFlow() = runBlocking {
        val scope = CoroutineScope(coroutineContext + Job())
        val controller = WakeupController(scope)
        SensorEngineHolder2.setSensorEngineComponent(engineComponent { if (it == "triggerSource") controller else null })
        assertEquals(0, withTimeout(5_000) { controller.events.first() })

        deliverActivityTransition()
        assertEquals(1, withTimeout(5_000) { controller.events.first { it == 1 } })
        deliverActivityTransition()
        assertEquals(2, withTimeout(5_000) { controller.events.first { it == 2 } })
        // Each wake-up holds for 5 s.
        assertEquals(0, withTimeout(10_000) { controller.events.first { it == 0 } })
        scope.cancel()
    }
}
