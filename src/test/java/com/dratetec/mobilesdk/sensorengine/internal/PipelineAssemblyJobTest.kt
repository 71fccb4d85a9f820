package com.dratetec.mobilesdk.sensorengine.internal

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Handler
import android.os.Looper
import com.dratetec.mobilesdk.sensorengineinterface.internal.DetectorState
import com.dratetec.mobilesdk.sensorengineinterface.internal.NotificationConfiguration
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorConfiguration
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngineUploadConfiguration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

/**
 * The TrueMotion engine's pipeline assembly, run as the engine runs it when enabled (its
 * `startDriveDetection` with the recording configuration): it builds the engine's pipelines from
 * the collectors and stages, the recorder's state configures them, and the quaternion collector's
 * samples pass the storing stage into the engine's database through its data store.
 */
@RunWith(RobolectricTestRunner::class)
class PipelineAssemblyJobTest : EngineServerBase() {
    private val mainHandler = object : HandlerProvider {
        override fun handler() = Handler(Looper.getMainLooper())
    }
    private val clock = testClock { 1_700_000_000_000L }

    @Test
    fun theAssembledPipelineStoresTheCollectedSamples() = runBlocking {
        val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val rotation = ShadowSensor.newInstance(Sensor.TYPE_GAME_ROTATION_VECTOR)
        shadowOf(sensorManager).addSensor(rotation)
        val sensors = SensorFlowFactory4(sensorManager, mainHandler)
        val dispatchers = dispatchersOn(Dispatchers.Unconfined)

        // The collectors and stages as the engine's graph holds them, one instance each.
        val gravity = GravityCollector(sensors, SensorEventMapper2, clock)
        val gyroscope = SensorEventProcessor(sensors, SensorEventMapper2, clock)
        val magnetometer = MagneticFieldCollector(sensors, SensorEventMapper2, clock)
        val pressure = SensorEventCollector(sensors, SensorEventMapper2, clock)
        val quaternions = SensorDataCollector(sensors, SensorEventMapper2, clock)
        val battery = object : SensorAvailability {
            override fun isAvailable() = true
            override fun getScore() = 0.8f
        }
        val engineClock = object : ClockSource {
            override val isServerTimeReady = true
            override fun clockMicros() = 0L
        }
        val significantMotion = SensorCollector2(battery, SensorFlowProvider { emptyFlow<Any>() }, clock, engineClock)
        val userAcceleration = SensorDataCollector2(sensors, SensorEventMapper2, clock)
        val collectors = CollectorBinder(
            { gravity }, { gyroscope }, { magnetometer }, { pressure }, { quaternions }, { significantMotion },
            { userAcceleration },
        )
        val store = DataStoreImpl({ db }, dispatchers)
        val storing = PersistedDataHandler(store, this)
        val feeding = FilterDataProcessor(FilterEngineAdapter3(FilterEngineWrapper(FilterEngineProvider2().filterEngine)), ConfigHolder3(), this)
        val stages = ProcessorFactory({ storing }, { feeding })

        // The recorder's state: the quaternion collector at 10 Hz, the samples stored.
        val recording = ConfiguredState(
            "DRIVING", setOf(QuaternionGameRotationConfiguration(10.0)), setOf(ConstantLambda.INSTANCE),
            SensorEngineInternalConfig(StateTransition(UbiDrivingState, "test", StateChange.NO_CHANGE)),
            true, true, true, { null },
        )
        val engineConfiguration = InternalEngineConfiguration(
            "http://localhost", NotificationConfiguration(), false, false, SensorConfiguration.NONE,
            DetectorState.TrueMotionState(false), SensorEngineUploadConfiguration(),
        )
        val assembly: RecordingConfigHandler =
            PipelineRunner(recorderOf(flowOf(recording)), collectors, stages, dispatchers, engineConfiguration)

        // The engine's start: the data store's chunk setting and the pipelines for its configuration.
        val writing = launch { store.saveConfig(ChunkConfig(1000L, 800)) }
        val running = launch { assembly.handleConfiguration(ConfigHolder3.DEFAULT_CONFIG) }
        withTimeout(10_000) { while (shadowOf(sensorManager).listeners.isEmpty()) delay(10) }
        for (i in 1..5) {
            shadowOf(sensorManager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(rotation).setTimestamp(1_000_000_000L * i)
                    .setValues(floatArrayOf(0.1f * i, 0.2f, 0.3f, 0.9f)).build()
            )
            repeat(5) { yield() }
        }

        withTimeout(10_000) { while (db.quaternionDao.getBefore(10, Long.MAX_VALUE).size < 5) delay(10) }
        val rows = db.quaternionDao.getBefore(10, Long.MAX_VALUE)
        assertEquals(listOf(1_000_000_000L, 2_000_000_000L, 3_000_000_000L, 4_000_000_000L, 5_000_000_000L), rows.map { it.timestamp })
        assertEquals(0.5f, rows.last().x, 1e-6f)
        assertEquals(0.9f, rows.last().w, 1e-6f)

        // Stopping the engine's collection ends the pipelines, and the listener is unregistered.
        running.cancel()
        running.join()
        writing.cancel()
        assertTrue(shadowOf(sensorManager).listeners.isEmpty())
    }
}
