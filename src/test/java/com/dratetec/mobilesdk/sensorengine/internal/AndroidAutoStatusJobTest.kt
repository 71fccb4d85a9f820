/*
 * Runs the battery broadcast collector against Robolectric's broadcast delivery. The first
 * observed state is awaited in a separate coroutine, and the test waits until a car-mode receiver
 * is registered. It then sends the car-mode broadcast and drains the main looper.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.app.Application
import android.content.Intent
import android.os.Looper
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.AndroidAutoConnectedEvent
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The Android Auto status collector as CollectorBinder configures it: entering car mode while the
 * phone charges is reported as Android Auto connected.
 */
@RunWith(RobolectricTestRunner::class)
class AndroidAutoStatusJobTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Stub availability that always answers true with a fixed score; it stands in for the charging
     * condition.
     */
    private val charging = object : SensorAvailability {
        override fun isAvailable() = true
        override fun getScore() = 0.5f
    }

    @Test
    fun enteringCarModeWhileChargingReportsAndroidAutoConnected() = runBlocking {
        val collector = BatteryBroadcastFlow(BroadcastReceiverFlow(context), charging)
        collector.stateFlow.value = DefaultFlowConfig.instance
        // Started before the broadcast so the collector is subscribed and registers its receiver;
        // first() ends the collection after one event.
        val event = async { collector.observeState().first() }
        withTimeout(10_000) {
            while (shadowOf(context as Application).registeredReceivers.none { it.intentFilter.hasAction("android.app.action.ENTER_CAR_MODE") }) delay(10)
        }

        context.sendBroadcast(Intent("android.app.action.ENTER_CAR_MODE"))
        // Robolectric queues the broadcast on the main looper; idling it runs the receiver.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(AndroidAutoConnectedEvent(true), withTimeout(10_000) { event.await() })
    }
}
