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
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.AndroidAutoConnectedEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.yield
import org.junit.After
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
 * samples pass the storing stage into the engine's database through its data store; the engine's
 * state data inserter hands each recorder state to the state collector, whose rows the pipeline stores.
 */
@RunWith(RobolectricTestRunner::class)
class PipelineAssemblyJobTest : EngineServerBase() {
    private val mainHandler = object : HandlerProvider {
        override fun handler() = Handler(Looper.getMainLooper())
    }
    private val clock = testClock { 1_700_000_000_000L }

    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    private val rotation = ShadowSensor.newInstance(Sensor.TYPE_GAME_ROTATION_VECTOR)
    private val dispatchers = dispatchersOn(Dispatchers.Unconfined)
    private val store by lazy { DataStoreImpl({ db }, dispatchers) }
    // The state timeout stage shares the samples in its scope while a pipeline runs.
    private val stageScope = CoroutineScope(Dispatchers.Unconfined)

    @After
    fun stopStages() = stageScope.cancel()

    /** The collectors as the engine's graph holds them, one instance each. */
    private fun collectors(): CollectorBinder {
        val sensors = SensorFlowFactory4(sensorManager, mainHandler)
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
            override fun clockMicros() = 1_700_000_000_250_000L
        }
        val significantMotion = SensorCollector2(battery, SensorFlowProvider { emptyFlow<Any>() }, clock, engineClock)
        val states = BatteryStateSource(clock, engineClock, battery)
        val userAcceleration = SensorDataCollector2(sensors, SensorEventMapper2, clock)
        return CollectorBinder(
            { gravity }, { gyroscope }, { magnetometer }, { pressure }, { quaternions }, { significantMotion },
            { states }, { userAcceleration },
        )
    }

    /** The pipeline assembly over the engine's stages, following the recorder's [states]. */
    private fun CoroutineScope.assembly(states: Flow<ConfiguredState>, collectors: CollectorBinder): RecordingConfigHandler {
        val timing = CollectorTimestampAdjuster(this)
        val encoding = FixedFloatEncodingProcessor(SecondsConverter(), this)
        val storing = PersistedDataHandler(store, this)
        val feeding = FilterDataProcessor(FilterEngineAdapter3(FilterEngineWrapper(FilterEngineProvider2().filterEngine)), ConfigHolder3(), this)
        val engineConfiguration = InternalEngineConfiguration(
            "http://localhost", NotificationConfiguration(), false, false, SensorConfiguration.NONE,
            DetectorState.TrueMotionState(false), SensorEngineUploadConfiguration(),
        )
        return PipelineRunner(recorderOf(states), collectors, ProcessorFactory({ StateTimeoutMonitor(clock, stageScope) }, { timing }, { StateChangeHandler2(stageScope, recorderOf(states), StateTransitionChannel2()) }, { encoding }, { storing }, { feeding }), dispatchers, engineConfiguration)
    }

    /** A recorder state that collects the given sensors and stores what the pipeline carries, in milliseconds and encoded. */
    private fun recording(transition: StateTransition, vararg sensors: FlowConfig) = ConfiguredState(
        transition.newState.name, setOf(StSingleton.instance, *sensors), setOf(DefaultSensorHolder.INSTANCE, DefaultState.INSTANCE, ConstantLambda.INSTANCE),
        SensorEngineInternalConfig(transition), true, true, true, { null },
    )

    @Test
    fun theAssembledPipelineStoresTheCollectedSamples() = runBlocking {
        shadowOf(sensorManager).addSensor(rotation)
        // The recorder's state: the quaternion collector at 10 Hz, the samples stored.
        val driving = recording(StateTransition(UbiDrivingState, "test", StateChange.NO_CHANGE), QuaternionGameRotationConfiguration(10.0))
        val assembly = assembly(flowOf(driving), collectors())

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
        // The sensor times became milliseconds, then the encoding stage stored times and values
        // fixed-point (seconds at 11 bits, the components at 16 bits).
        assertEquals(listOf(2048L, 4096L, 6144L, 8192L, 10240L), rows.map { it.timestamp })
        assertEquals((0.5 + 1.0 / 131072) * 65536, rows.last().x.toDouble(), 1e-2)
        assertEquals((0.9 + 1.0 / 131072) * 65536, rows.last().w.toDouble(), 1e-2)

        // Stopping the engine's collection ends the pipelines, and the listener is unregistered.
        running.cancel()
        running.join()
        writing.cancel()
        assertTrue(shadowOf(sensorManager).listeners.isEmpty())
    }

    @Test
    fun eachRecorderStateIsStoredAsAStateRowThroughThePipeline() = runBlocking {
        val states = MutableSharedFlow<ConfiguredState>()
        val collectors = collectors()
        val assembly = assembly(states, collectors)
        val inserter: SuspendableAction = StateDataInserter(recorderOf(states), collectors, dispatchers)

        // The engine's start: the chunk setting, the pipelines and the state data inserter.
        val writing = launch { store.saveConfig(ChunkConfig(1000L, 800)) }
        val running = launch { assembly.handleConfiguration(ConfigHolder3.DEFAULT_CONFIG) }
        // The pipelines follow the recorder's states before the inserter does, so a state
        // configures the storing stage before its row arrives there.
        withTimeout(10_000) { while (states.subscriptionCount.value < 1) delay(10) }
        val inserting = launch { inserter.execute() }
        withTimeout(10_000) { while (states.subscriptionCount.value < 2) delay(10) }
        val started = NextStateReference(AndroidAutoConnectedEvent(true))!!
        states.emit(recording(started))

        withTimeout(10_000) { while (db.stateDao.getBefore(10, Long.MAX_VALUE).isEmpty()) delay(10) }
        val row = db.stateDao.getBefore(10, Long.MAX_VALUE).single()
        assertEquals(started.newState.name, row.trackingState)
        assertEquals(started.transitionReason, row.stateChangeReason)
        // The battery level from the state collector, stored encoded at 10 bits.
        assertEquals((0.8 + 1.0 / 2048) * 1024, row.batteryLevel.toDouble(), 1e-2)

        inserting.cancel()
        running.cancel()
        writing.cancel()
    }
}
