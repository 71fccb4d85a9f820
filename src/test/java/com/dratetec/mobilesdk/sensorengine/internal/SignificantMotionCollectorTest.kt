package com.dratetec.mobilesdk.sensorengine.internal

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
    private val anyConfig = object : FlowConfig() {}

    private fun sample(time: Long) = object : TimestampedSample {
        override val timestamp = time
        override val accuracy = 3
    }

    @Test fun triggerSamplesBecomeSignificantMotionRows() = runBlocking {
        val collector = SensorCollector2(battery, SensorFlowProvider { flowOf(sample(42L)) }, deviceClock, engineClock)

        val row = collector.observeFor(anyConfig).toList().single() as SignificantMotionData

        assertEquals(42L, row.timestamp)
        assertEquals(1_600_000_000_000L, row.systemTimestamp)
        assertEquals(0.8f, row.batteryLevel)
        assertEquals("UNKNOWN", row.trackingState)
    }

    @Test fun aMissingTriggerSensorEndsTheFlowWithoutRows() = runBlocking {
        val noSensor = SensorFlowProvider { flow<Any> { throw SensorUnavailableException(it) } }
        val collector = SensorCollector2(battery, noSensor, deviceClock, engineClock)

        assertTrue(collector.observeFor(anyConfig).toList().isEmpty())
    }
}
