/*
 * Drives the significant-motion collector over fixed sample flows, with fixed device and engine
 * clocks and a fixed battery score. The first test checks that the collector survives a sensor
 * that fails. The second checks how the timestamp stage converts sample times into device-clock
 * milliseconds.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.SignificantMotionData
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class SignificantMotionCollectorTest {
    private val deviceClock = testClock { 1_600_000_000_000L }
    private val engineClock = object : ClockSource {
        override val isServerTimeReady = true
        override fun clockMicros() = 1_600_000_123_000_000L
    }
    private val battery = object : SensorAvailability {
        override fun isAvailable() = true
        override fun getScore() = 0.8f
    }
    /**
     * It overrides nothing, so FlowConfig's defaults apply.
     */
    private val anyConfig = object : FlowConfig() {}

    private fun sample(time: Long) = object : TimestampedSample {
        override val timestamp = time
        override val accuracy = 3
    }

    @Test fun aMissingTriggerSensorEndsTheFlowWithoutRows() = runBlocking {
        // The flow fails with the sensor's exception as soon as it is collected. toList would
        // rethrow that exception, so the test passes only if the collector ends its flow normally.
        val noSensor = SensorFlowProvider { flow<Any> { throw SensorUnavailableException(it) } }
        val collector = SensorCollector2(battery, noSensor, deviceClock, engineClock)

        assertTrue(collector.observeFor(anyConfig).toList().none { it is SignificantMotionData })
    }

    @Test fun theTimestampStagePutsTheTriggersOnTheDeviceClock() = runBlocking {
        // It delegates everything to deviceClock except the last sync time.
        val synced = object : TimeProvider by deviceClock { override fun getLastSyncTime() = 1_600_000_000_000_000_000L }
        val collector = SensorCollector2(battery, SensorFlowProvider { flowOf(sample(42L), sample(1_000_000_042L)) }, synced, engineClock)
        val timing = CollectorTimestampAdjuster(this)

        // The first trigger is placed at the collector's start, the next one a second later (ms).
        val rows = collector.observeFor(anyConfig).toList().map { timing.process(DefaultSensorHolder.INSTANCE, it as BaseData) }
        // The samples are 1_000_000_000 apart and come out 1_000 ms apart. Both rows follow the
        // device clock's start, not the engine clock, which runs 123 ms ahead.
        assertEquals(listOf(1_600_000_000_000L, 1_600_000_001_000L), rows.filterIsInstance<SignificantMotionData>().map { it.timestamp })
    }
}
