package com.dratetec.mobilesdk.sensorengine.internal

import android.content.Context
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.Geofence
import android.os.Parcelable
import android.os.Parcel
import android.location.Location
import android.content.Intent
import android.app.PendingIntent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Handler
import android.os.Looper
import com.dratetec.mobilesdk.sensorengineinterface.internal.DetectorState
import com.dratetec.mobilesdk.sensorengineinterface.internal.FlowProvider
import com.dratetec.mobilesdk.sensorengineinterface.internal.NotificationConfiguration
import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkConfiguration
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorConfiguration
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngineUploadConfiguration
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.ActivityRecognitionData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.AndroidAutoConnectedEvent
import com.google.gson.Gson
import com.talvario.sdk.sensorflow.SensorFlowImpl
import com.talvario.sdk.sensorflowinterface.SensorFlowSensorType
import java.nio.file.Files
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer
import com.google.android.gms.location.ActivityRecognitionClient
import com.google.android.gms.location.ActivityRecognitionResult
import com.google.android.gms.location.DetectedActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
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
import javax.inject.Provider

/**
 * The TrueMotion engine's pipeline assembly, run as the engine runs it when enabled (its
 * `startDriveDetection` with the recording configuration): it builds the engine's pipelines from
 * the collectors and stages, the recorder's state configures them, and the quaternion collector's
 * samples pass the storing stage into the engine's database through its data store; the engine's
 * state data inserter hands each recorder state to the state collector, whose rows the pipeline stores.
 * During a drive the main list's other stages hand the samples to the SensorFlow SDK, the state to
 * the filter engine and the trip's start to the trip data custodian, and its hardware sensor stage
 * sets the filter engine's rate. A sensor collector the next state no longer asks for is tracked
 * as stopped.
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
    private val filterEngine = FilterEngineProvider2().filterEngine
    private val sensorFlow = SensorFlowImpl()
    private val registry = CollectorRegistryImpl()
    private val prefs = context.getSharedPreferences("pipeline-assembly-test", Context.MODE_PRIVATE)
    // The state timeout stage shares the samples in its scope while a pipeline runs.
    private val stageScope = CoroutineScope(Dispatchers.Unconfined)

    @After
    fun stopStages() = stageScope.cancel()

    /** The rates and clock-jump allowances the hardware sensor stage set on the filter engine, in order. */
    private val rates = mutableListOf<Pair<Int, Boolean>>()
    private var clockJumps = true

    /** The collectors as the engine's graph holds them, one instance each (geofences on Play services' [geofencing]). */
    private fun collectors(
        activities: ActivityRecognitionClient = RecordingActivityClient(),
        geofencing: GeofencingClient = RecordingGeofencingClient(), locationHolder: LocationHolder = LocationHolder2(),
        geofenceFixes: Flow<Any?> = emptyFlow(), geofenceClock: TimeProvider = clock, sensorClock: TimeProvider = clock,
    ): CollectorBinder {
        val sensors = SensorFlowFactory4(sensorManager, mainHandler)
        val accelerometer = SensorDataSource(sensors, SensorEventMapper2, clock)
        val recognition = GoogleActivityWrapper(context, mainHandler, activities)
        val gravity = GravityCollector(sensors, SensorEventMapper2, clock)
        val gyroscope = SensorEventProcessor(sensors, SensorEventMapper2, clock)
        val magnetometer = MagneticFieldCollector(sensors, SensorEventMapper2, clock)
        val pressure = SensorEventCollector(sensors, SensorEventMapper2, clock)
        val quaternions = SensorDataCollector(sensors, SensorEventMapper2, sensorClock)
        val rotationVector = SensorEventAdapter(sensors, SensorEventMapper2, clock)
        val battery = object : SensorAvailability {
            override fun isAvailable() = true
            override fun getScore() = 0.8f
        }
        val engineClock = object : ClockSource {
            override val isServerTimeReady = true
            override fun clockMicros() = 1_700_000_000_250_000L
        }
        val activityTypes = ActivityTypeMapper(engineClock, DetectedActivityTypeLogger())
        val significantMotion = SensorCollector2(battery, SensorFlowProvider { emptyFlow<Any>() }, clock, engineClock)
        val states = BatteryStateSource(clock, engineClock, battery)
        val callStates = object : PollingDataSource<Int> {
            override fun dataFlow() = emptyFlow<Int>()
            override fun pollingFlow(pollPeriodMillis: Long) = emptyFlow<Int>()
        }
        val phone = PhoneDataFlowFactory(callStates, clock, engineClock)
        val telephone = TelephoneTupleCollector(callStates, engineClock)
        val userAcceleration = SensorDataCollector2(sensors, SensorEventMapper2, clock)
        val screen = ThrottleSource(object : FlowProvider { override val flow = emptyFlow<Any>() }, clock, engineClock)
        // The TrueMotion pipelines read no tuple collector.
        fun <T> noTuples() = Provider<T> { error("tuple collector read") }
        // The location collectors, over a source with no fixes (these states ask for none).
        val noFixes = object : ConfigFlowSource {
            override fun updateConfig(config: SensorSnapshot) = emptyFlow<Any?>()
            override fun observeConfig(config: SensorSnapshot) = emptyFlow<Any?>()
            override fun getConfigFlow() = emptyFlow<Any?>()
        }
        val rows = LocationDataBuilder(
            object : AudioRoute { override val name = AudioRoute.DEFAULT_ROUTE }, object : ConfigSource { override fun getSettings() = NetworkType.WIFI },
            battery, object : Toggleable { override fun isEnabled() = true }, clock, DeviceBuildInfo(),
        )
        val location = LocationCollector(rows, noFixes, clock)
        val locationTuples = LocationFlowProvider(TimestampResolver(clock, engineClock), noFixes, clock)
        val fixes = object : ConfigFlowSource by noFixes { override fun getConfigFlow() = geofenceFixes }
        val geofences = GeofenceCollector(
            rows, fixes, locationHolder, geofenceClock, engineClock, GeofenceRequestManager(context, geofencing, mainHandler), battery,
        )
        return CollectorBinder(
            { accelerometer }, { RecognitionIntervalProvider(recognition, battery) }, { BatteryBroadcastFlow(BroadcastReceiverFlow(context), battery) },
            noTuples(), noTuples(), { geofences },
            { gravity }, { gyroscope }, { location }, { locationTuples }, { magnetometer }, { phone }, { pressure }, { quaternions }, { rotationVector },
            { screen }, noTuples(), { significantMotion }, noTuples(), noTuples(), { states }, { telephone }, { userAcceleration },
            { UserActivityFlowFactory(recognition, activityTypes) }, { RecognitionFlowFactory(recognition, activityTypes) }, noTuples(), noTuples(),
        )
    }

    /** The pipeline assembly over the engine's stages, following the recorder's [states]. */
    private fun CoroutineScope.assembly(states: Flow<ConfiguredState>, collectors: CollectorBinder, session: ConfiguredState? = null): RecordingConfigHandler {
        val timing = CollectorTimestampAdjuster(this)
        val encoding = FixedFloatEncodingProcessor(SecondsConverter(), this)
        val storing = PersistedDataHandler(store, this)
        val engine = FilterEngineAdapter3(FilterEngineWrapper(filterEngine))
        val rating = object : FilterEngine2 by engine {
            override fun allowClockJumps(allow: Boolean) = engine.allowClockJumps(allow).also { clockJumps = allow }
            override fun setRate(rate: Int) = engine.setRate(rate).also { rates += rate to clockJumps }
        }
        val settings = object : SdkConfiguration { override val configuration = flowOf<String?>("{}") }
        val sensing = TupleProcessor(rating, TupleDispatcher(engine, TupleJsonSerializer(Gson(), Gson())), DelayUntilStartConfigHolder.get(), settings, this)
        val feeding = FilterDataProcessor(engine, ConfigHolder3(), this)
        val finishing = CollectorStateHandler(this, registry)
        val writing = TupleSinkProcessor(TupleDispatcher(engine, TupleJsonSerializer(Gson(), Gson())), this)
        val flowing = SensorDataRouter(this) { SensorFlowWrapper(sensorFlow) }
        val tracking = StateDataProcessor(this, TripDataManager(DatabaseTablesProvider { db }, clock, SensorTimestampStore(prefs)))
        val engineConfiguration = InternalEngineConfiguration(
            "http://localhost", NotificationConfiguration(), false, false, SensorConfiguration.NONE,
            DetectorState.TrueMotionState(false), SensorEngineUploadConfiguration(),
        )
        return PipelineRunner(recorderOf(states), collectors, ProcessorFactory(
            { sensing }, { StateTimeoutMonitor(clock, stageScope) }, { timing }, { pabloStage(context, settings, clock, stageScope) }, { finishing }, { StateChangeHandler2(stageScope, recorderOf(states, session), StateTransitionChannel2()) },
            { writing }, { encoding }, { storing }, { feeding }, { flowing }, { tracking },
        ), dispatchers, engineConfiguration)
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
        // The sensor times became milliseconds from the collector's start on the device clock
        // (the test clock's 0), then the encoding stage stored times and values fixed-point
        // (seconds at 11 bits, the components at 16 bits).
        assertEquals(listOf(0L, 2048L, 4096L, 6144L, 8192L), rows.map { it.timestamp })
        assertEquals((0.5 + 1.0 / 131072) * 65536, rows.last().x.toDouble(), 1e-2)
        assertEquals((0.9 + 1.0 / 131072) * 65536, rows.last().w.toDouble(), 1e-2)

        // Stopping the engine's collection ends the pipelines, and the listener is unregistered.
        running.cancel()
        running.join()
        writing.cancel()
        assertTrue(shadowOf(sensorManager).listeners.isEmpty())
    }

    /**
     * A drive's stream at the state's own down-sampling rate (the drive's 9 Hz game rotation vector)
     * for twenty minutes, on the wall clock as the engine times it: pablo's stage keeps every sample.
     */
    @Test
    fun aTwentyMinuteStreamAtTheDrivesDownSamplingRateKeepsEverySample() = runBlocking {
        shadowOf(sensorManager).addSensor(rotation)
        // The collector announces its start on the wall clock, so the samples carry epoch times.
        val wallClock = object : TimeProvider by clock { override fun getLastSyncTime() = 1_700_000_000_000_000_000L }
        val driving = ConfiguredState(
            UbiDrivingState.name, setOf(StSingleton.instance, QuaternionGameRotationConfiguration(9.0)),
            setOf(DefaultSensorHolder.INSTANCE, DefaultState.INSTANCE, ConstantLambda.INSTANCE, MotionConfiguration(9.0)),
            SensorEngineInternalConfig(StateTransition(UbiDrivingState, "test", StateChange.NO_CHANGE)), true, true, true, { null },
        )
        val assembly = assembly(flowOf(driving), collectors(sensorClock = wallClock))
        val writing = launch { store.saveConfig(ChunkConfig(1000L, 800)) }
        val running = launch { assembly.handleConfiguration(ConfigHolder3.DEFAULT_CONFIG) }
        withTimeout(10_000) { while (shadowOf(sensorManager).listeners.isEmpty()) delay(10) }
        val samples = 20 * 60 * 9
        for (i in 0 until samples) {
            shadowOf(sensorManager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(rotation).setTimestamp(1_000_000_000L + 111_111_111L * i)
                    .setValues(floatArrayOf(if (i == samples - 1) 0.5f else 0.25f, 0.2f, 0.3f, 0.9f)).build()
            )
            repeat(5) { yield() }
        }
        // The last sample stored, every sample before it is.
        withTimeout(30_000) { while (db.quaternionDao.getBefore(samples + 1L, Long.MAX_VALUE).none { it.x > 0.4f * 65536 }) delay(100) }
        assertEquals(samples, db.quaternionDao.getBefore(samples + 1L, Long.MAX_VALUE).size)
        running.cancel()
        writing.cancel()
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

    @Test
    fun duringADriveTheMainListFeedsSensorFlowTheFilterEngineAndTheTripCustodian() = runBlocking {
        shadowOf(sensorManager).addSensor(rotation)
        // The engine's report of the started collectors to the SDK (its collectSensorData).
        val reporting = launch { (SessionStoreFactory({ registry }, { SensorFlowWrapper(sensorFlow) }, { dispatchers }).get() as CollectorSetReporter).startCollecting() }
        val states = MutableSharedFlow<ConfiguredState>()
        val collectors = collectors()
        val assembly = assembly(states, collectors)
        val inserter: SuspendableAction = StateDataInserter(recorderOf(states), collectors, dispatchers)
        val writing = launch { store.saveConfig(ChunkConfig(1000L, 800)) }
        val running = launch { assembly.handleConfiguration(ConfigHolder3.DEFAULT_CONFIG) }
        withTimeout(10_000) { while (states.subscriptionCount.value < 1) delay(10) }
        val inserting = launch { inserter.execute() }
        withTimeout(10_000) { while (states.subscriptionCount.value < 2) delay(10) }

        // The drive's stages: sensor flow, the collector tracker on, data finalization, the B writer.
        val drive = StateTransition(UbiDrivingState, "test", StateChange.NO_CHANGE)
        states.emit(
            ConfiguredState(
                drive.newState.name, setOf(StSingleton.instance, QuaternionGameRotationConfiguration(10.0)),
                setOf(
                    DefaultSensorHolder.INSTANCE, StateHolderSingleton.instance, IdleState.INSTANCE, SensorReadyState(true),
                    DefaultState.INSTANCE, ConstantLambda.INSTANCE, ProcessingConfig(1, true),
                ),
                SensorEngineInternalConfig(drive), true, true, true, { null },
            )
        )
        withTimeout(10_000) { while (db.stateDao.getBefore(10, Long.MAX_VALUE).isEmpty()) delay(10) }
        withTimeout(10_000) { while (shadowOf(sensorManager).listeners.isEmpty()) delay(10) }
        for (i in 1..5) {
            shadowOf(sensorManager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(rotation).setTimestamp(1_000_000_000L * i)
                    .setValues(floatArrayOf(0.1f * i, 0.2f, 0.3f, 0.9f)).build()
            )
            repeat(5) { yield() }
        }
        withTimeout(10_000) { while (db.quaternionDao.getBefore(10, Long.MAX_VALUE).size < 5) delay(10) }

        // The collector tracker stamped the samples with the drive's state and started the trip
        // at the device clock's start; the SDK took each sample.
        assertEquals(List(5) { drive.newState.name }, db.quaternionDao.getBefore(10, Long.MAX_VALUE).map { it.trackingState })
        assertEquals(1_700_000_000_000L, prefs.getLong("last_end", -1L))
        assertEquals(5, sensorFlow.sampleCounts[SensorFlowSensorType.QUATERNION])
        // The hardware sensor stage set the drive's rate on the filter engine, clock jumps disallowed.
        assertEquals(1 to false, rates.last())
        // The B writer handed the drive's state to the filter engine: it is in the tick file.
        val dir = Files.createTempDirectory("ticks")
        System.setProperty("filterengine.tickdir", dir.toString())
        try {
            val lines = Files.readAllLines(dir.resolve(filterEngine.closeFile()))
            assertTrue(lines.toString(), lines.any { it.startsWith("{\"state\":") && "\"${drive.newState.name}\"" in it })
        } finally {
            System.clearProperty("filterengine.tickdir")
        }

        inserting.cancel()
        reporting.cancel()
        running.cancel()
        running.join()
        writing.cancel()
        // The pipeline's end set the filter engine back to rate 0.
        assertEquals(0, rates.last().first)
    }

    @Test
    fun aSensorCollectorTheNextStateDoesNotAskForIsTrackedAsStopped() = runBlocking {
        shadowOf(sensorManager).addSensor(rotation)
        val states = MutableSharedFlow<ConfiguredState>()
        val running = launch { assembly(states, collectors()).handleConfiguration(ConfigHolder3.DEFAULT_CONFIG) }
        withTimeout(10_000) { while (states.subscriptionCount.value < 1) delay(10) }
        // Both states turn the collector tracker on; only the drive asks for the quaternion collector.
        fun state(name: String, vararg sensors: FlowConfig) = ConfiguredState(
            name, setOf(StSingleton.instance, *sensors), setOf(IdleState.INSTANCE),
            SensorEngineInternalConfig(StateTransition(UbiDrivingState, "test", StateChange.NO_CHANGE)), true, true, true, { null },
        )
        suspend fun quaternions(status: CollectorState) =
            withTimeout(10_000) { registry.collectionFlow().first { it[SensorDataCollector::class] == status } }
        states.emit(state("drive", QuaternionGameRotationConfiguration(10.0)))
        quaternions(CollectorState.STARTED)
        states.emit(state("after the drive"))
        quaternions(CollectorState.STOPPED)
        running.cancel()
    }

    @Test
    fun aGeofenceExitInTheGeofencingStateIsStored() = runBlocking {
        // The engine's geofencing state, where an accurate fix of the requesting state left the device.
        val geofencing = RecordingGeofencingClient()
        val parked = LocationHolder2().apply {
            location = AndroidLocation(Location("fused").apply { latitude = 37.4220; longitude = -122.0841; accuracy = 8f })
        }
        // The device's clock: 1,700,000,005 s on the wall clock, 10 s after boot.
        val booted = object : TimeProvider by clock {
            override fun getLastSyncTime() = 1_700_000_005_000_000_000L
            override fun getCurrentTimeMillis() = 10_000_000_000L
        }
        val collectors = collectors(geofencing = geofencing, locationHolder = parked, geofenceClock = booted)
        val transition = StateTransition(UbiGeofencingType.INSTANCE, "Received Location Point", StateChange.NO_CHANGE)
        val state = UbiGeofencingSensorFactory(SensorAvailability2(sensorManager)).createSession(SensorEngineInternalConfig(transition))
        // The state exit stage reads the current state: the geofencing one.
        val assembly = assembly(flowOf(state), collectors, session = state)
        val writing = launch { store.saveConfig(ChunkConfig(1000L, 800)) }
        val running = launch { assembly.handleConfiguration(ConfigHolder3.DEFAULT_CONFIG) }

        // The state asks for geofences: the collector adds its two exit geofences around the device.
        withTimeout(10_000) { while (geofencing.calls.isEmpty()) delay(10) }
        val (request, intent) = geofencing.calls.single().second as Pair<*, *>
        request as GeofencingRequest
        assertEquals(listOf("TMO_GEOFENCE" to 100f, "TMO_GEOFENCE_BACKUP" to 500f), request.geofences.map { it.requestId to it.radius })
        assertTrue(request.geofences.all { it.transitionTypes == Geofence.GEOFENCE_TRANSITION_EXIT && it.latitude == 37.4220 })

        // Play services reports the exit from the smaller one through the collector's pending intent.
        val fence = request.geofences.first() as Parcelable
        val exit = Intent()
            .putExtra("com.google.android.location.intent.extra.transition", Geofence.GEOFENCE_TRANSITION_EXIT)
            .putExtra("com.google.android.location.intent.extra.geofence_list", arrayListOf(Parcel.obtain().run { fence.writeToParcel(this, 0); marshall() }))
            .putExtra("com.google.android.location.intent.extra.triggering_location", Location("fused").apply {
                latitude = 37.4235; longitude = -122.0841; accuracy = 12f; speed = 13f; time = 1_700_000_000_000L; elapsedRealtimeNanos = 5_000_000_000L
            })
        (intent as PendingIntent).send(context, 0, exit)

        withTimeout(10_000) { while (db.geofenceDao.getBefore(10, Long.MAX_VALUE).isEmpty()) { shadowOf(Looper.getMainLooper()).idle(); delay(10) } }
        val row = db.geofenceDao.getBefore(10, Long.MAX_VALUE).single()
        assertEquals("TMO_GEOFENCE", row.geofenceId)
        assertEquals(100f, row.geofenceRadius)
        assertEquals("system", row.reason)
        assertEquals("exit", row.dataType)
        assertEquals(37.4220, row.geofenceCenterLocation!!.latitude, 1e-9)
        assertEquals(37.4235, row.geofenceTriggerLocation!!.latitude, 1e-9)
        // The exit lies about 167 m from the centre.
        assertEquals(167f, row.distance!!, 2f)
        // Both places keep their fix's horizontal accuracy (stored encoded at 4 bits), the exit its speed (at 10 bits).
        assertEquals(listOf((8 + 1.0 / 32) * 16, (12 + 1.0 / 32) * 16), listOf(row.geofenceCenterLocation!!, row.geofenceTriggerLocation!!).map { it.horizontalAccuracy.toDouble() })
        assertEquals((13 + 1.0 / 2048) * 1024, row.geofenceTriggerLocation!!.speed.toDouble(), 1e-2)
        // The exit's fix, 5 s after boot, is stored at its wall-clock time (1,700,000,000 s at 11 bits).
        assertEquals(3_481_600_000_000L, db.locationDao.getBefore(10, Long.MAX_VALUE).single().timestamp)

        running.cancel()
        running.join()
        writing.cancel()
        // The pipeline's end removed the collector's geofences.
        assertEquals("remove" to intent, geofencing.calls.last())
    }

    @Test
    fun aManualGeofenceExitTakesOnlyAnAccurateFixBeyondTheRadiusAndBothAccuracies() = runBlocking {
        // The geofencing state around a fix 8 m accurate; the location source's fixes go to the
        // collector's own exit check (100 m fence): one 80 m inaccurate, one 122 m away but within
        // the radius and both accuracies (138 m), one 167 m away.
        val parked = LocationHolder2().apply {
            location = AndroidLocation(Location("fused").apply { latitude = 37.4220; longitude = -122.0841; accuracy = 8f })
        }
        fun fix(latitude: Double, accuracy: Float) = AndroidLocation(Location("fused").apply { this.latitude = latitude; longitude = -122.0841; this.accuracy = accuracy })
        val fixes = flowOf<Any?>(fix(37.4235, 80f), fix(37.4231, 30f), fix(37.4235, 12f))
        val transition = StateTransition(UbiGeofencingType.INSTANCE, "Received Location Point", StateChange.NO_CHANGE)
        val state = UbiGeofencingSensorFactory(SensorAvailability2(sensorManager)).createSession(SensorEngineInternalConfig(transition))
        val assembly = assembly(flowOf(state), collectors(locationHolder = parked, geofenceFixes = fixes), session = state)
        val writing = launch { store.saveConfig(ChunkConfig(1000L, 800)) }
        val running = launch { assembly.handleConfiguration(ConfigHolder3.DEFAULT_CONFIG) }

        withTimeout(10_000) { while (db.geofenceDao.getBefore(10, Long.MAX_VALUE).none { it.geofenceTriggerLocation!!.latitude == 37.4235 }) delay(10) }
        val rows = db.geofenceDao.getBefore(10, Long.MAX_VALUE)
        assertEquals(listOf("manual" to (12 + 1.0 / 32) * 16), rows.map { it.reason to it.geofenceTriggerLocation!!.horizontalAccuracy.toDouble() })
        running.cancel()
        running.join()
        writing.cancel()
    }

    @Test
    fun theActivityCollectorStoresEachActivityRecognitionResult() = runBlocking {
        val activities = RecordingActivityClient()
        // The recorder's state: activity recognition every 10 s (0.1 Hz), the results stored.
        val driving = recording(StateTransition(UbiDrivingState, "test", StateChange.NO_CHANGE), ActivityRecognitionConfiguration(0.1, false))
        val assembly = assembly(flowOf(driving), collectors(activities))

        val writing = launch { store.saveConfig(ChunkConfig(1000L, 800)) }
        val running = launch { assembly.handleConfiguration(ConfigHolder3.DEFAULT_CONFIG) }
        activities.awaitCalls(1)
        val (interval, intent) = activities.calls.single().second as Pair<*, *>
        assertEquals(10_000L, interval)

        // Play services' delivery: the request's intent with the result, as the library puts it in.
        val result = ActivityRecognitionResult(
            listOf(DetectedActivity(DetectedActivity.IN_VEHICLE, 85), DetectedActivity(DetectedActivity.STILL, 15)),
            1_700_000_123_000L, 5_000L,
        )
        val delivery = Intent()
        SafeParcelableSerializer.serializeToIntentExtra(result, delivery, "com.google.android.location.internal.EXTRA_ACTIVITY_RESULT")
        (intent as PendingIntent).send(context, 0, delivery)
        shadowOf(Looper.getMainLooper()).idle()

        withTimeout(10_000) { while (db.activityDao.getBefore(10, Long.MAX_VALUE).isEmpty()) delay(10) }
        val row = db.activityDao.getBefore(10, Long.MAX_VALUE).single()
        // Stored under the names the UBI states' rules read.
        assertEquals(listOf(ActivityRecognitionData.Predictions("AUTOMOTIVE", 85), ActivityRecognitionData.Predictions("STATIONARY", 15)), row.predictions)
        assertEquals(1_700_000_123_000L, row.timeUnixEpoch)

        // Stopping the collection takes the activity updates back.
        running.cancel()
        running.join()
        writing.cancel()
        assertEquals(listOf("requestUpdates", "removeUpdates"), activities.calls.map { it.first })

        // Uploaded, the result keeps its predictions, its time and the battery level (0.8 in the
        // encoded form the other rows' levels take: the upload packs their numbers as integers).
        standInUploadPass(db, object : SdkConfiguration { override val configuration = flowOf<String?>("{}") }).runSuspend()
        val sent = server.array("driveReports")[0].asJsonObject.getAsJsonObject("report").getAsJsonObject("activity").getAsJsonArray("points").single().asJsonObject
        assertEquals("""[{"type":"AUTOMOTIVE","confidence":85},{"type":"STATIONARY","confidence":15}]""", sent.get("predictions").toString())
        assertEquals(1_700_000_123_000L to 819L, sent.get("time_unix_epoch").asLong to sent.get("battery_level").asLong)
    }
}
