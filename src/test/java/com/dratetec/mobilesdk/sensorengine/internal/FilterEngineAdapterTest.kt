package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The filter engine as the engine configures it at setEnabled (RecordingConfigFactory's parameters
 * applied through SensorConfigApplier) filters a short drive's samples: the disabled gravity sensor
 * is dropped, and the tick rate asked for through the engine's SensorEngineCore reaches the native
 * engine only while the engine collects the sensors itself.
 */
@RunWith(RobolectricTestRunner::class)
class FilterEngineAdapterTest {
    private fun configuredEngine(javaSideCollection: Boolean): Pair<FilterEngine2, FilterEngineAdapter2> {
        val config = ConfigHolder3()
        config.onConfigChanged(ConfigHolder3.DEFAULT_CONFIG.copy(javaSideFeSensorCollection = javaSideCollection))
        val filterEngine = FilterEngineAdapter3(FilterEngineWrapper(FilterEngineProvider2().filterEngine))
        val params = RecordingConfigFactory().createRecorder(config.recordingConfiguration, emptyMap())
        with(SensorConfigApplier) { filterEngine.applyConfig(params) }
        return filterEngine to FilterEngineAdapter2(filterEngine, config)
    }

    /** Three seconds of accelerometer and gravity samples at 10 Hz; the accelerometer's x is i. */
    private suspend fun FilterEngine2.pushDrive() {
        for (i in 0 until 30) {
            val micros = i * 100_000L
            pushEvent(1, micros, floatArrayOf(i.toFloat(), 0f, 9.8f))
            pushEvent(9, micros, floatArrayOf(0f, 0f, 9.8f))
        }
    }

    private fun ticks(json: String): List<JSONObject> = JSONArray(json).let { a -> List(a.length()) { a.getJSONObject(it) } }

    @Test
    fun javaSideSamplesAreAveragedIntoTicksAtTheEngineRate() = runBlocking {
        val (filterEngine, core) = configuredEngine(javaSideCollection = true)
        core.setHighWatermark(5)
        filterEngine.pushDrive()

        val ticks = ticks(core.getRingBufferData(2))
        // The rate is held at 0 while the Java side collects, so the engine keeps its one-second ticks.
        assertEquals(listOf(1, 1, 1), ticks.map { it.getInt("type") })
        assertEquals(listOf(10, 10, 10), ticks.map { it.getInt("n") })
        assertEquals(4.5, ticks[0].getJSONArray("v").getDouble(0), 1e-6)
        assertEquals(24.5, ticks[2].getJSONArray("v").getDouble(0), 1e-6)
    }

    @Test
    fun engineSideCollectionTakesTheRateAskedFor() = runBlocking {
        val (filterEngine, core) = configuredEngine(javaSideCollection = false)
        core.setHighWatermark(5)
        filterEngine.pushDrive()

        val ticks = ticks(core.getRingBufferData(2))
        assertEquals(15, ticks.size)
        assertEquals(setOf(1), ticks.map { it.getInt("type") }.toSet())
        assertEquals(setOf(2), ticks.map { it.getInt("n") }.toSet())
    }
}
