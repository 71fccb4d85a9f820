package com.dratetec.mobilesdk.sensorengine.internal

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Handler
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.dratetec.mobilesdk.sensorengineinterface.internal.ExternalDiagnosticEvent
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

/**
 * The engine's sample pipeline feeds the filter engine: the quaternion collector's samples pass the
 * filter-engine stage (FilterDataProcessor, configured as a recorder state configures it) of a
 * DataPipeline and come back from the filter engine as ticks; diagnostics routed to the tick sink
 * are written to the engine's tick file.
 */
@RunWith(RobolectricTestRunner::class)
class FilterEngineFeedJobTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val mainHandler = object : HandlerProvider {
        override fun handler() = Handler(Looper.getMainLooper())
    }
    private val clock = testClock { 0L }

    /** The filter engine configured as SensorEngine.setEnabled does, and its SensorEngineCore. */
    private fun configuredEngine(javaSideCollection: Boolean): Triple<FilterEngine2, FilterEngineAdapter2, ConfigHolder3> {
        val config = ConfigHolder3()
        config.onConfigChanged(ConfigHolder3.DEFAULT_CONFIG.copy(javaSideFeSensorCollection = javaSideCollection))
        val filterEngine = FilterEngineAdapter3(FilterEngineWrapper(FilterEngineProvider2().filterEngine))
        val params = RecordingConfigFactory().createRecorder(config.recordingConfiguration, emptyMap())
        with(SensorConfigApplier) { filterEngine.applyConfig(params) }
        return Triple(filterEngine, FilterEngineAdapter2(filterEngine, config), config)
    }

    private fun ticks(json: String): List<JSONObject> = JSONArray(json).let { a -> List(a.length()) { a.getJSONObject(it) } }

    /** Two seconds of rotation samples at 10 Hz through a pipeline of the collector and the filter stage. */
    private fun runDrive(javaSideCollection: Boolean): List<JSONObject> = runBlocking {
        val (filterEngine, core, config) = configuredEngine(javaSideCollection)
        val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val rotation = ShadowSensor.newInstance(Sensor.TYPE_GAME_ROTATION_VECTOR)
        shadowOf(sensorManager).addSensor(rotation)

        val collector = SensorDataCollector(SensorFlowFactory4(sensorManager, mainHandler), SensorEventMapper2, clock)
        val filterStage = FilterDataProcessor(filterEngine, config, this)
        val pipeline = DataPipeline("C", setOf(collector), listOf(filterStage))
        // The recorder state configures the collector's rate and the stage.
        collector.stateFlow.value = QuaternionGameRotationConfiguration(10.0)
        filterStage.mutableState.value = ProcessingConfig(1, true)
        val running = launch { pipeline.run() }
        repeat(5) { yield() }
        for (i in 0 until 20) {
            shadowOf(sensorManager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(rotation).setTimestamp(100_000_000L * i)
                    .setValues(floatArrayOf(0.01f * i, 0.2f, 0.3f, 0.9f)).build()
            )
            repeat(5) { yield() }
        }
        running.cancel()
        running.join()
        ticks(core.getRingBufferData(2))
    }

    @Test
    fun collectedSamplesReachTheFilterEngineAndComeBackAsTicks() {
        val ticks = runDrive(javaSideCollection = true)

        // Quaternions (type 105) averaged into the engine's one-second ticks, in x, y, z, w order.
        assertEquals(listOf(105, 105), ticks.map { it.getInt("type") })
        assertEquals(listOf(10, 10), ticks.map { it.getInt("n") })
        assertEquals(0.045, ticks[0].getJSONArray("v").getDouble(0), 1e-5)
        assertEquals(0.145, ticks[1].getJSONArray("v").getDouble(0), 1e-5)
        assertEquals(0.9, ticks[1].getJSONArray("v").getDouble(3), 1e-5)
        // The sample times reach the engine in microseconds.
        assertEquals(1_000_000L, ticks[1].getLong("t"))
    }

    @Test
    fun whileTheEngineCollectsItselfTheJavaSideSamplesAreNotFed() {
        assertTrue(runDrive(javaSideCollection = false).isEmpty())
    }

    @Test
    fun diagnosticsRoutedToTheTickSinkAreWrittenToTheTickFile() = runBlocking {
        val tickDir = context.getDir("feed-ticks", Context.MODE_PRIVATE)
        System.setProperty("filterengine.tickdir", tickDir.path)
        val (filterEngine, _, _) = configuredEngine(javaSideCollection = true)
        val router = SinkRouter({ EventBuffer() }, { EventBuffer() }, { DiagnosticsEventSink(filterEngine) }, { EventBuffer() })

        router.onEvent(ExternalDiagnosticEvent(1L, "gps_off", "1"))
        router.dispatch(ExternalDiagnosticTarget.TICK_ONLY)
        router.onEvent(ExternalDiagnosticEvent(2L, "screen_on", "1"))

        // The buffered event and the later one: two records in the closed file.
        val closed = java.io.File(tickDir, filterEngine.closeFileAsync() as String)
        System.clearProperty("filterengine.tickdir")
        assertEquals(2, closed.readLines().size)
    }
}
