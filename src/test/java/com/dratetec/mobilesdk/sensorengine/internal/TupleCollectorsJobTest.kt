package com.dratetec.mobilesdk.sensorengine.internal

import android.Manifest
import android.app.Application
import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.SensorManager
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.view.WindowManager
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.Tuple
import com.dratetec.mobilesdk.sensorengineinterface.internal.DetectorState
import com.dratetec.mobilesdk.sensorengineinterface.internal.NotificationConfiguration
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorConfiguration
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngineUploadConfiguration
import com.google.gson.Gson
import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkConfiguration
import com.talvario.sdk.sensorflow.SensorFlowImpl
import java.nio.file.Files
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWifiInfo
import org.robolectric.shadows.ShadowScanResult

/**
 * The engine's tuple collectors (the battery, audio-state, screen-state and state-change tuple
 * collectors), built as the engine's component builds them, in the pipeline of the engine's
 * secondary collectors as the pipeline assembly builds it for a state-machine run (its tuple
 * collectors and state stages, configured by the recorder's states): when the recorder moves from
 * moving into the UBI drive, the drive's configurations start the collectors, and the pipeline
 * carries a tuple of the battery's sticky broadcast, a new one at each power broadcast, the audio
 * state, the screen state and the state change, each in the JSON the tuple sink hands the filter
 * engine. The screen collector, one of the drive's primary collectors, has each second's screen
 * state stored as a screen-unlock infraction row in the engine's database, whose tuple the drive's
 * B writer hands to the filter engine. The Wi-Fi info tuple collector pairs the drive's start with
 * the connected network.
 */
@RunWith(RobolectricTestRunner::class)
class TupleCollectorsJobTest : EngineServerBase() {
    private val engineClock = object : ClockSource {
        override val isServerTimeReady = true
        override fun clockMicros() = 1_700_000_000_250_000L
    }
    private val dispatchers = dispatchersOn(Dispatchers.Unconfined)
    private val store by lazy { DataStoreImpl({ db }, dispatchers) }
    // The tuple sink's serializer, as the component builds it.
    private val serializer = TupleJsonSerializer(GsonProvider().get(), GsonFactory2().get() as Gson)

    private fun battery(level: Int, plugged: Int) = Intent(Intent.ACTION_BATTERY_CHANGED)
        .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
        .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD).putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
        .putExtra(BatteryManager.EXTRA_PRESENT, true).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING)
        .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion").putExtra(BatteryManager.EXTRA_TEMPERATURE, 250)
        .putExtra(BatteryManager.EXTRA_VOLTAGE, 3900).putExtra(BatteryManager.EXTRA_BATTERY_LOW, false)

    // The engine's scope, in which the display state is shared.
    private val engineScope = CoroutineScope(SupervisorJob() + Dispatchers.Unconfined)

    @After
    fun stopEngineScope() = engineScope.cancel()

    /** The screen collector as the engine's component builds it. */
    private fun screenCollector() = ThrottleSource(
        DisplayProviderFactory(Provider {
            DisplayStateMonitor(ContextWrapperFactory(Provider { context }).get() as BroadcastFlowSource, context.getSystemService(WindowManager::class.java), engineScope)
        }).get(),
        clock, engineClock,
    )

    /** The recorder's states, as the state machine's factories make them for the given transitions. */
    private fun state(state: RecorderState, change: StateChange) =
        stateFactoryRouter(SensorAvailability2(context.getSystemService(SensorManager::class.java)!!), ConfigHolder3())
            .create(SensorEngineInternalConfig(StateTransition(state, "test", change)))

    /** The tuple collectors as the engine's component builds them, over the recorder's [states]. */
    private val filterEngine = FilterEngineProvider2().filterEngine
    private val prefs = context.getSharedPreferences("tuple-collectors-test", Context.MODE_PRIVATE)
    private val clock = testClock { 1_700_000_000_000L }

    /** The engine's pipeline stages, as the component builds them (the lists take the filter engine stage nowhere here). */
    private fun stages(scope: CoroutineScope, recorder: ModeStateHolder) = ProcessorFactory(
        {
            TupleProcessor(
                FilterEngineAdapter3(FilterEngineWrapper(filterEngine)), TupleDispatcher(FilterEngineAdapter3(FilterEngineWrapper(filterEngine)), serializer),
                DelayUntilStartConfigHolder.get(), object : SdkConfiguration { override val configuration = flowOf<String?>(null) }, scope,
            )
        },
        { StateTimeoutMonitor(clock, engineScope) },
        { CollectorTimestampAdjuster(scope) },
        { pabloStage(context, object : SdkConfiguration { override val configuration = flowOf<String?>(null) }, clock, engineScope) },
        { CollectorStateHandler(scope, CollectorRegistryImpl()) },
        { StateChangeHandler2(engineScope, recorder, StateTransitionChannel2()) },
        { TupleSinkProcessor(TupleDispatcher(FilterEngineAdapter3(FilterEngineWrapper(filterEngine)), serializer), scope) },
        { FixedFloatEncodingProcessor(SecondsConverter(), scope) }, { PersistedDataHandler(store, scope) },
        { error("no filter engine stage") }, { SensorDataRouter(scope) { SensorFlowWrapper(SensorFlowImpl()) } },
        { StateDataProcessor(scope, TripDataManager(DatabaseTablesProvider { db }, clock, SensorTimestampStore(prefs))) },
    )

    /**
     * The state-machine run's pipeline, as the assembly builds it: the binder's secondary collectors
     * that [select] keeps, through the state stages, configured by the recorder's [states]; each tuple
     * it carries is added to [carried] until the returned jobs are cancelled.
     */
    private fun CoroutineScope.launchOneCmt(
        states: MutableSharedFlow<ConfiguredState>, carried: MutableList<String>,
        binder: (ModeStateHolder) -> CollectorBinder = { collectors(it) }, select: (Any) -> Boolean,
    ): List<Job> {
        val recorder = recorderOf(states)
        val collectors = binder(recorder)
        val processors = stages(this, recorder)
        val engineConfiguration = InternalEngineConfiguration(
            "http://localhost", NotificationConfiguration(), false, false, SensorConfiguration.NONE,
            DetectorState.OneCmtState(true), SensorEngineUploadConfiguration(),
        )
        val runner = PipelineRunner(recorder, collectors, processors, dispatchers, engineConfiguration)
        val pipeline = DataPipeline("OneCmt", collectors.secondaryCollectors.filter(select).toSet(), processors.lazyStateProcessor)
        return listOf(
            launch { pipeline.flow.collect { if (it is Tuple) carried += serializer(it) } },
            launch { SensorCollectionJob(runner, pipeline.collectors, pipeline.processors.toSet()).run() },
        )
    }

    private fun collectors(
        states: ModeStateHolder, screen: ThrottleSource? = null,
        sessions: SuspendableTask2 = RecordingStateHolder2(dispatchers, states, engineClock, UuidGenerator()),
        fixes: ConfigFlowSource = NoFixes,
    ): CollectorBinder {
        val stickyIntents = object : IntentFactory {
            override fun createIntent(action: String) = context.registerReceiver(null, android.content.IntentFilter(action))
        }
        fun <T> noSensors() = Provider<T> { error("the state-machine pipeline reads no sensor collector") }
        // The activity tuple collectors over Play services' activity recognition (recording its requests).
        val recognition = GoogleActivityWrapper(context, object : HandlerProvider {
            override fun handler() = Handler(Looper.getMainLooper())
        }, RecordingActivityClient())
        val activityTypes = ActivityTypeMapper(engineClock, DetectedActivityTypeLogger())
        return CollectorBinder(
            accelerometerCollector = noSensors(), activityRecognitionCollector = noSensors(), androidAutoStatusCollector = noSensors(),
            audioStateCollector = SessionRecordFactory(Provider {
                AudioStateSource(context.getSystemService(AudioManager::class.java)!!, null, PermissionChecker2(context), DeviceBuildInfo())
            }, Provider { engineClock }) as Provider<AudioStateTimeoutFactory>,
            batteryTupleCollector = Provider {
                PowerSaveModeMonitor(
                    ContextWrapperFactory(Provider { context }).get() as BroadcastFlowSource, DeviceBuildInfo(),
                    context.getSystemService(PowerManager::class.java)!!, engineClock, stickyIntents,
                )
            },
            geofenceCollector = noSensors(), gravityCollector = noSensors(), gyroscopeCollector = noSensors(), locationCollector = noSensors(),
            locationTupleCollector = Provider { LocationFlowProvider(TimestampResolver(clock, engineClock), fixes, clock) },
            magnetometerCollector = noSensors(),
            phoneCollector = noSensors(), pressureCollector = noSensors(), quaternionGameRotationCollector = noSensors(),
            quaternionRotationCollector = noSensors(), screenCollector = Provider { screen!! },
            screenStateCollector = EventHandlerFactory(Provider {
                PowerKeyguardState(context.getSystemService(PowerManager::class.java)!!, context.getSystemService(KeyguardManager::class.java)!!)
            }, Provider { engineClock }) as Provider<ScreenOffTimeoutCollector>,
            significantMotionCollector = noSensors(),
            startStopTupleCollector = Provider {
                ConfigTupleFlowUseCase(
                    sessions, clock, engineClock, prefs,
                    SensorConfigBuilder(
                        clock, engineClock, AppInfoProvider(context), PlayServicesVersionProvider(context.packageManager), DeviceBuildInfo(),
                        ConfigHolder3(), InstallIdProvider(driverIds(), engineScope),
                    ),
                )
            },
            stateChangeCollector = RecordingMappingSourceFactory(Provider { states }) as Provider<RecordingMappingSource>,
            stateCollector = noSensors(), userAccelerationCollector = noSensors(),
            telephoneTupleCollector = Provider { TelephoneTupleCollector(NoCallStates, engineClock) },
            userActivityTransitionTupleCollector = Provider { UserActivityFlowFactory(recognition, activityTypes) },
            userActivityTupleCollector = Provider { RecognitionFlowFactory(recognition, activityTypes) },
            wifiInfoTupleCollector = ThreeProviderFactory2(Provider<WifiDataSource> {
                WifiDataSourceImpl(
                    context.getSystemService(ConnectivityManager::class.java)!!, PermissionChecker2(context),
                    context.getSystemService(WifiManager::class.java)!!,
                )
            }, Provider { engineClock }, Provider { states }) as Provider<ConfigFlowUseCase>,
            wifiScanListTupleCollector = Provider {
                WifiScanListSource(
                    WifiDataSourceImpl(
                        context.getSystemService(ConnectivityManager::class.java)!!, PermissionChecker2(context),
                        context.getSystemService(WifiManager::class.java)!!,
                    ),
                    states,
                )
            },
        )
    }

    @Test
    fun aDrivesTupleCollectorsCarryTheBatteryAudioScreenAndStateChange() = runBlocking {
        context.sendStickyBroadcast(battery(80, 0))
        shadowOf(context.getSystemService(PowerManager::class.java)).setIsPowerSaveMode(true)
        val audio = context.getSystemService(AudioManager::class.java)!!
        audio.mode = AudioManager.MODE_IN_COMMUNICATION
        audio.isSpeakerphoneOn = true
        audio.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 4, 0)

        // The recorder's states, as the state machine's factories make them; like the recorder, the
        // flow gives a new collector the current state.
        val moving = state(UbiMovingState.INSTANCE, StateChange.NO_CHANGE)
        val driving = state(UbiDrivingState, StateChange.START_DRIVE)
        val states = MutableSharedFlow<ConfiguredState>(replay = 1)
        // The secondary collectors but the start-stop one, whose drive sessions this test does not
        // follow (it has its own test).
        val carried = mutableListOf<String>()
        val jobs = launchOneCmt(states, carried) { it !is ConfigTupleFlowUseCase }
        states.emit(moving)
        // The state-change and Wi-Fi info collectors follow the recorder from the moving state on.
        withTimeout(10_000) { while (states.subscriptionCount.value < 3) delay(10) }
        states.emit(driving)
        withTimeout(10_000) { while (carried.size < 6) delay(10) }
        // The charger is plugged in: the battery's new state comes with the power broadcast.
        context.sendStickyBroadcast(battery(81, BatteryManager.BATTERY_PLUGGED_AC))
        context.sendBroadcast(Intent(Intent.ACTION_POWER_CONNECTED))
        shadowOf(Looper.getMainLooper()).idle()
        withTimeout(10_000) { while (carried.size < 7) delay(10) }
        jobs.forEach { it.cancel() }

        val battery = """"health":2,"plugged":%d,"scale":100,"present":true,"status":3,"technology":"Li-ion","temperature":250,"voltage":3900,"low":false,"power_save":true,"ts":1700000000250}"""
        assertEquals(
            setOf(
                """{"enter":"UBI_DRIVING","exit":"UBI_MOVING"}""",
                """{"level":80,""" + battery.format(0),
                """{"audio_route":"SPEAKERPHONE","output_volume":4,"music_playing":false,"audio_mode":"IN_COMMUNICATION","ts":1700000000250}""",
                """{"ts":1700000000250,"event":"SCREEN_ON_UNLOCKED"}""",
                // The Wi-Fi info tuples of the moving state and the drive's start: without the
                // permissions, no network is read.
                """{"event":"stop","ts":1700000000250}""",
                """{"event":"start","ts":1700000000250}""",
                """{"level":81,""" + battery.format(BatteryManager.BATTERY_PLUGGED_AC),
            ),
            carried.toSet(),
        )
        assertEquals("""{"level":81,""" + battery.format(BatteryManager.BATTERY_PLUGGED_AC), carried.last())
    }

    @Test
    fun withoutTheSystemsLowFlagABatteryTupleIsLowBelowTheStatesThreshold() = runBlocking {
        // A battery broadcast without the system's low flag: the drive's battery configuration (15 %) decides.
        fun noLowFlag(level: Int) = battery(level, 0).apply { removeExtra(BatteryManager.EXTRA_BATTERY_LOW) }
        context.sendStickyBroadcast(noLowFlag(80))
        val states = MutableSharedFlow<ConfiguredState>(replay = 1)
        val carried = mutableListOf<String>()
        val jobs = launchOneCmt(states, carried) { it is PowerSaveModeMonitor }
        states.emit(state(UbiDrivingState, StateChange.START_DRIVE))
        withTimeout(10_000) { while (carried.isEmpty()) delay(10) }
        // The charger is unplugged at 10 %: the power broadcast brings the battery's new state.
        context.sendStickyBroadcast(noLowFlag(10))
        context.sendBroadcast(Intent(Intent.ACTION_POWER_DISCONNECTED))
        shadowOf(Looper.getMainLooper()).idle()
        withTimeout(10_000) { while (carried.size < 2) delay(10) }
        jobs.forEach { it.cancel() }
        assertEquals(listOf("80" to false, "10" to true), carried.map { it.substringAfter("\"level\":").substringBefore(",") to ("\"low\":true" in it) })
    }

    @Test
    fun aDrivesLocationTupleCarriesTheFixsAccuraciesSpeedAndHeading() = runBlocking {
        // The location source hands the drive's location tuple collector one fix.
        val fix = android.location.Location("gps").apply {
            latitude = 37.7749; longitude = -122.4194; accuracy = 5f; speed = 13f; bearing = 90f
            verticalAccuracyMeters = 3f; speedAccuracyMetersPerSecond = 0.5f; bearingAccuracyDegrees = 10f
        }
        val fixes = object : ConfigFlowSource by NoFixes { override fun observeConfig(config: SensorSnapshot) = flowOf<Any?>(AndroidLocation(fix)) }
        val states = MutableSharedFlow<ConfiguredState>(replay = 1)
        val carried = mutableListOf<String>()
        val jobs = launchOneCmt(states, carried, { collectors(it, fixes = fixes) }) { it is LocationFlowProvider }
        states.emit(state(UbiDrivingState, StateChange.START_DRIVE))
        withTimeout(10_000) { while (carried.isEmpty()) delay(10) }
        jobs.forEach { it.cancel() }

        val tuple = com.google.gson.JsonParser.parseString(carried.single()).asJsonObject
        assertEquals(
            listOf<Double?>(5.0, 13.0, 90.0, 3.0, 0.5, 10.0),
            listOf("horizontal_accuracy", "speed", "heading", "vertical_accuracy", "speed_accuracy", "heading_accuracy").map { tuple[it]?.asDouble },
        )
    }

    @Test
    fun aDrivesWifiInfoTupleCarriesTheConnectedNetwork() = runBlocking {
        // Connected to a network, with the permissions the Wi-Fi data source asks for, as the manifest lets a device grant them.
        shadowOf(context as Application).grantPermissions(*context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!)
        val network = ShadowWifiInfo.newInstance()
        shadowOf(network).setSSID("HomeNetwork")
        shadowOf(network).setBSSID("02:00:00:00:01:00")
        shadowOf(context.getSystemService(WifiManager::class.java)).setConnectionInfo(network)

        // The state-machine run's pipeline over the binder's Wi-Fi info tuple collector, configured
        // by the recorder's states: the drive's Wi-Fi tuple configuration starts it.
        val states = MutableSharedFlow<ConfiguredState>(replay = 1)
        val carried = mutableListOf<String>()
        val jobs = launchOneCmt(states, carried) { it is ConfigFlowUseCase }
        states.emit(state(UbiDrivingState, StateChange.START_DRIVE))
        withTimeout(10_000) { while (carried.isEmpty()) delay(10) }
        jobs.forEach { it.cancel() }

        // The drive's start, with the network's SSID and BSSID in the data source's hashed form: the SSID
        // as the scan list hashes the same network (713b2a24..., WIFI_SCAN_LIST; WifiInfo hands it quoted, a scan
        // result bare).
        assertEquals(listOf(WIFI_START), carried)
    }

    @Test
    fun aDrivesStartAndEndAreStartStopTuplesAfterTheConfigurationBlock() = runBlocking {
        prefs.edit().putInt("session_trip_count", 4).apply()
        // The recorder's states and the drive sessions the engine's drive state holder makes of them.
        val states = MutableSharedFlow<ConfiguredState>(replay = 1)
        val sessions = RecordingStateHolder2(dispatchers, recorderOf(states), engineClock, UuidGenerator())
        val carried = mutableListOf<String>()
        val following = launch { sessions.runSuspend() }
        val jobs = launchOneCmt(states, carried, { collectors(it, sessions = sessions) }) { it is ConfigTupleFlowUseCase }
        states.emit(state(UbiMovingState.INSTANCE, StateChange.NO_CHANGE))
        withTimeout(10_000) { while (states.subscriptionCount.value < 2 || carried.isEmpty()) delay(10) }
        // The drive starts, then ends in the moving state.
        states.emit(state(UbiDrivingState, StateChange.START_DRIVE))
        withTimeout(10_000) { while (carried.size < 2) delay(10) }
        states.emit(state(UbiMovingState.INSTANCE, StateChange.NO_CHANGE))
        withTimeout(10_000) { while (carried.size < 3) delay(10) }
        jobs.forEach { it.cancel() }
        following.cancel()

        // The configuration block first (with the install's device id), then the drive's start at
        // the high level and its end at the low level, under one drive id: the session's fifth trip.
        assertTrue(carried[0], carried[0].startsWith("""{"version":"2","device_id":"device-7","""))
        val driveId = Gson().fromJson(carried[1], Map::class.java)["drive_id"] as String
        val tuple = """{"drive_id":"%s","level":"%s","method":"automatic","session_trip_count":5,"system_boot_time":1700000000000,"count":1,"ts":1700000000250,"time_zone":0}"""
        assertEquals(listOf(tuple.format(driveId, "HIGH"), tuple.format(driveId, "LOW")), carried.drop(1))
        assertEquals(5, prefs.getInt("session_trip_count", 0))
    }

    @Test
    fun aWifiScanListTupleCarriesTheStrongestNetworks() = runBlocking {
        // Four networks in range, one of them connected and one opted out of mapping.
        shadowOf(context as Application).grantPermissions(
            Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
        )
        val wifi = shadowOf(context.getSystemService(WifiManager::class.java))
        val network = ShadowWifiInfo.newInstance()
        shadowOf(network).setBSSID("02:00:00:00:01:00")
        wifi.setConnectionInfo(network)
        fun scan(ssid: String, bssid: String, rssi: Int, frequency: Int) =
            ShadowScanResult.newInstance(ssid, bssid, "", rssi, frequency)
        wifi.setScanResults(
            listOf(
                scan("Cafe", "02:00:00:00:02:00", -70, 5180), scan("HomeNetwork", "02:00:00:00:01:00", -40, 2412),
                scan("Street", "02:00:00:00:04:00", -85, 2462), scan("Neighbour_nomap", "02:00:00:00:03:00", -30, 2437),
            )
        )

        // A drive state that also asks for the scan list (no state in the tree does): at most two
        // networks, each minute.
        val states = MutableSharedFlow<ConfiguredState>(replay = 1)
        val carried = mutableListOf<String>()
        val jobs = launchOneCmt(states, carried) { it is WifiScanListSource }
        val drive = state(UbiDrivingState, StateChange.START_DRIVE)
        states.emit(drive.copy(collectorConfigurations = drive.collectorConfigurations + WifiScanListTupleConfiguration(60_000L, 2)))
        withTimeout(10_000) { while (carried.isEmpty()) delay(10) }
        jobs.forEach { it.cancel() }

        // The two strongest networks not opted out, strongest first, hashed as the data source
        // hashes them, the connected one marked; the count is the whole scan's.
        assertEquals(listOf(WIFI_SCAN_LIST), carried)
    }

    @Test
    fun aDrivesScreenUnlockIsStoredAsAnInfractionRow() = runBlocking {
        // The UBI drive's screen configuration: the screen's state each second.
        val states = MutableSharedFlow<ConfiguredState>(replay = 1)
        val screen = screenCollector()
        val collectors = collectors(recorderOf(states), screen)
        val processors = stages(this, recorderOf(states))
        val engineConfiguration = InternalEngineConfiguration(
            "http://localhost", NotificationConfiguration(), false, false, SensorConfiguration.NONE,
            DetectorState.TrueMotionState(false), SensorEngineUploadConfiguration(),
        )
        val runner = PipelineRunner(recorderOf(states), collectors, processors, dispatchers, engineConfiguration)

        // The drive's pipeline over the screen collector and the storing stages, configured by the
        // recorder's state.
        val writing = launch { store.saveConfig(ChunkConfig(1000L, 800)) }
        val pipeline = DataPipeline("B", setOf<PipelineStateSource>(screen), processors.lazyMainProcessor)
        val running = launch { pipeline.run() }
        val configuring = launch { SensorCollectionJob(runner, pipeline.collectors, pipeline.processors.toSet()).run() }
        states.emit(state(UbiDrivingState, StateChange.START_DRIVE))
        suspend fun rows() = db.infractionDao.getBefore(100, Long.MAX_VALUE)
        withTimeout(10_000) { while (rows().isEmpty()) delay(10) }
        // The driver unlocks the screen.
        context.sendBroadcast(Intent(Intent.ACTION_USER_PRESENT))
        shadowOf(Looper.getMainLooper()).idle()
        withTimeout(10_000) { while (rows().none { it.value == 1 }) delay(10) }
        configuring.cancel()
        running.cancel()
        writing.cancel()

        // Locked until the unlock, then unlocked: each second's state is a row of the screen-unlock
        // infraction, at the device's time.
        val stored = rows()
        assertEquals(setOf("SCREEN_UNLOCKED"), stored.map { it.type }.toSet())
        assertEquals(0, stored.first().value)
        assertEquals(1, stored.last().value)
        assertEquals(0, stored.first().timeZone)
        // The B writer handed each row's tuple to the filter engine: the unlock is in the tick file.
        val dir = Files.createTempDirectory("ticks")
        System.setProperty("filterengine.tickdir", dir.toString())
        try {
            val lines = Files.readAllLines(dir.resolve(filterEngine.closeFile()))
            assertTrue(lines.toString(), lines.any { "SCREEN_UNLOCKED" in it })
        } finally {
            System.clearProperty("filterengine.tickdir")
        }
    }
}

/** The drive's start on the network "HomeNetwork" (02:00:00:00:01:00), its SSID and BSSID hashed as the data source hashes them. */
private const val WIFI_START = """{"event":"start","ssid":"713b2a24...","bssid":"e6e19c8e...","ts":1700000000250}"""

/** The scan's two strongest networks not opted out, HomeNetwork (connected) and Cafe, their SSIDs and BSSIDs hashed as the data source hashes them. */
private const val WIFI_SCAN_LIST = """{"networks":[{"bssid":"e6e19c8e...","ssid":"713b2a24...","rssi":-40,"frequency":2412,"current_connection":true},""" +
    """{"bssid":"42a21772...","ssid":"0d5f2e74...","rssi":-70,"frequency":5180}],"count":4}"""

/** No call state: the drive's states configure no telephone tuples. */
private object NoCallStates : PollingDataSource<Int> {
    override fun dataFlow() = emptyFlow<Int>()
    override fun pollingFlow(pollPeriodMillis: Long) = emptyFlow<Int>()
}

/** No fixes: the drive's states configure no location tuples. */
private object NoFixes : ConfigFlowSource {
    override fun updateConfig(config: SensorSnapshot) = emptyFlow<Any?>()
    override fun observeConfig(config: SensorSnapshot) = emptyFlow<Any?>()
    override fun getConfigFlow() = emptyFlow<Any?>()
}
