package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.HardBrakeEvent2
import com.dratetec.mobilesdk.sensorengineinterface.internal.ToggleController
import java.time.ZoneOffset
import java.time.ZonedDateTime
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/**
 * The engine's hard-brake detector: the app's alert setting is kept for the heartbeat's phone
 * features (unknown until set), and a hard brake the sensor flow reports reaches the detector's
 * flow, which the recording module maps to its hard-brake events.
 */
class HardBrakeRelayJobTest {
    @Test
    fun reportedHardBrakesReachTheDetectorsFlow() = runBlocking {
        val relay = SensorEventRelay(this)
        val hardBrakeDetector: ToggleController = relay
        val alertSetting: SourceProvider = relay
        assertNull(alertSetting.source!!.value)
        hardBrakeDetector.setEnabled(true)
        assertEquals(true, alertSetting.source!!.value)

        val seen = mutableListOf<HardBrakeEvent2>()
        val subscriber = launch(start = CoroutineStart.UNDISPATCHED) {
            hardBrakeDetector.stateFlow.collect { seen += it }
        }
        val brake = HardBrakeEvent2(ZonedDateTime.of(2026, 3, 1, 8, 15, 0, 0, ZoneOffset.UTC), 0.62, "hb-1")
        val sensorFlowHandler: HardBrakeEventHandler = relay
        sensorFlowHandler.handleHardBrake(brake)
        withTimeout(5_000) { while (seen.isEmpty()) yield() }
        subscriber.cancel()

        assertEquals(listOf(brake), seen)
    }
}
