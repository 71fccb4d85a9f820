package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.DetectorState
import com.dratetec.mobilesdk.sensorengineinterface.internal.NotificationConfiguration
import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkConfiguration
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorConfiguration
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngineUploadConfiguration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The engine's filter-engine initializer (the controller's filterEngineConfigApplier) applies the
 * filter engine's configuration for each SDK configuration: with the dual pipeline the engine
 * collects the sensors itself and takes the tick rate asked for; once the configuration turns on
 * Java-side collection, the configuration is applied again and the rate is held at 0.
 */
@RunWith(RobolectricTestRunner::class)
class FilterEngineInitializerJobTest {
    @Test
    fun anSdkConfigurationChangeReappliesTheFilterEngineConfiguration() = runBlocking {
        val holder = ConfigHolder3()
        val filterEngine = FilterEngineAdapter3(FilterEngineWrapper(FilterEngineProvider2().filterEngine))
        val core = FilterEngineAdapter2(filterEngine, holder)
        val sdkConfiguration = MutableStateFlow<String?>("""{"pipeline_config":"dual"}""")
        val engineConfiguration = InternalEngineConfiguration(
            "http://localhost/", NotificationConfiguration(), false, false,
            SensorConfiguration.NONE, DetectorState.TrueMotionState(false), SensorEngineUploadConfiguration(),
        )
        val initializer = FilterEngineInitializer(
            filterEngine, engineConfiguration, object : SdkConfiguration { override val configuration = sdkConfiguration },
            RecordingConfigFactory(), dispatchersOn(Dispatchers.Unconfined), { NoSensorFlow },
        )
        val job = launch(Dispatchers.Unconfined) { initializer.execute() }

        var micros = 0L
        suspend fun drive(seconds: Int) = repeat(seconds * 10) { i ->
            filterEngine.pushEvent(1, micros, floatArrayOf(i.toFloat(), 0f, 9.8f))
            micros += 100_000L
        }
        suspend fun tickSizes() = JSONArray(core.getRingBufferData(2)).let { a -> List(a.length()) { a.getJSONObject(it).getInt("n") } }

        core.setHighWatermark(5)
        drive(3)
        val engineSide = tickSizes()
        assertEquals(setOf(2), engineSide.toSet())

        sdkConfiguration.value = """{"pipeline_config":"dual","exp_java_sensor_collection":"true"}"""
        yield()
        core.setHighWatermark(5)
        drive(4)
        // The rate is held at 0 now, so the engine keeps its one-second ticks of ten samples.
        assertEquals(10, tickSizes().drop(engineSide.size + 1).first())

        job.cancelAndJoin()
    }

    private object NoSensorFlow
}
