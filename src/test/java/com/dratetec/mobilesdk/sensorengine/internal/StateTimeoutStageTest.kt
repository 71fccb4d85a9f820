package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.LocationData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.StateTimeoutData
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.currentTime
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The state timeout stage in a pipeline, configured as the UBI drive's state configures it (60 s,
 * reset by an accurate fix): the samples pass on, an accurate fix puts the timeout off, an
 * inaccurate one doesn't, and a minute without one adds the state timeout to the samples.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class StateTimeoutStageTest {
    private fun fix(accuracy: Float) = LocationData(
        12.0, 0.8f, 0f, accuracy, 1.0, 2.0, 0, 20f, "gps", 1L, 0, 3f, 0, "none", "cell", "1", "UBI_DRIVING", 0,
    )

    @Test
    fun onlyAnAccurateFixPutsTheDrivesTimeoutOff() = runTest {
        val stage = StateTimeoutMonitor(testClock { 7L }, backgroundScope)
        ProcessorFactory.applyConfig(stage, setOf(StateTimeoutConfiguration(50.0f, true, false, 60L)))
        val samples = MutableSharedFlow<Any?>()
        val seen = mutableListOf<Pair<Long, Any?>>()
        backgroundScope.launch { DataPipeline.applyProcessors(samples, listOf(stage)).collect { seen += currentTime to it } }
        runCurrent()

        val inaccurate = fix(accuracy = 80f)
        val accurate = fix(accuracy = 10f)
        advanceTimeBy(20_000)
        samples.emit(inaccurate)
        advanceTimeBy(20_000)
        samples.emit(accurate)
        advanceTimeBy(70_000)

        assertEquals(listOf(20_000L to inaccurate, 40_000L to accurate, 100_000L to StateTimeoutData(7L)), seen)
    }
}
