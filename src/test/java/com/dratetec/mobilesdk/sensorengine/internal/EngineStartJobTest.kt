package com.dratetec.mobilesdk.sensorengine.internal

import android.Manifest
import android.app.Application
import android.location.LocationManager
import android.app.ActivityManager
import android.app.ApplicationExitInfo
import android.os.Build
import android.hardware.Sensor
import android.hardware.SensorManager
import com.dratetec.mobilesdk.core.internal.SessionStateHolder
import com.dratetec.mobilesdk.recording.api.manager.model.EnhancedTripRecordingState
import com.dratetec.mobilesdk.recording.api.scheduler.RecordingScheduler
import com.dratetec.mobilesdk.recording.internal.RecordingEnabledStore
import com.dratetec.mobilesdk.recording.internal.RecordingManagerImpl
import com.dratetec.mobilesdk.recording.internal.RecordingSettingsSyncer
import com.dratetec.mobilesdk.recording.internal.RecordingStateSource
import org.robolectric.shadows.ShadowSensor
import unnamed.Clocks
import unnamed.CoroutineDispatchers
import android.os.Looper
import com.dratetec.mobilesdk.recording.api.playback.model.PlaybackStatus
import com.dratetec.mobilesdk.recording.internal.PlaybackManagerImpl
import com.dratetec.mobilesdk.recording.internal.SensorEngineFactory2
import com.dratetec.mobilesdk.recording.internal.SensorEngineModule
import com.dratetec.mobilesdk.sensorengineinterface.internal.EngineState
import com.dratetec.mobilesdk.sensorengineinterface.internal.MonitorState
import com.dratetec.mobilesdk.sensorengineinterface.internal.Logger as EngineLogger
import com.dratetec.mobilesdk.sensorengineinterface.internal.DetectorState
import com.dratetec.mobilesdk.sensorengineinterface.internal.NotificationConfiguration
import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkConfiguration
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorConfiguration
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngineUploadConfiguration
import com.talvario.sdk.sensorflow.SensorFlowImpl
import java.lang.reflect.Proxy
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.cancel
import kotlinx.coroutines.job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers

/**
 * The engine as the recording module starts it (SensorEngineModule's engine from SensorEngineFactory2,
 * with the configuration the recording settings map to): SensorEngineImpl builds the engine's
 * component, hands it to the holder and starts the engine in the component's scope; once the engine
 * is enabled, a state the recording module sets through the engine's recording manager reaches the
 * recording state manager, which runs the matching session (off: the paused state). The
 * config-aware engine restarts an enabled engine when the SDK's settings change.
 *
 * The enabled engine runs in a Robolectric sandbox of its own (the package named below holds no
 * class): in the shared sandbox, a later test's own SensorManager shadow was not used after it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["sensorengine.started.sandbox"])
class EngineStartJobTest : EngineServerBase() {

    @After
    fun stopEngine() {
        // Before the base empties the holder: every coroutine the component started runs in its scope,
        // and one may still be running on the engine's thread (the start's application-info log reads
        // the holder), so the scope's end is awaited; some of its coroutines end on the main thread.
        val scope = SensorEngineHolder2.getSensorEngineComponentOrNull()?.coroutineScope?.apply { cancel() }
        runBlocking { withTimeout(10_000) { while (scope?.coroutineContext?.job?.isCompleted == false) { shadowOf(Looper.getMainLooper()).idle(); delay(10) } } }
        // The component named its tick-file folder in the filter engine's setting.
        System.clearProperty("filterengine.tickdir")
    }

    @Test
    fun theRecordingModuleStartsTheEngineAndItsRecordingStateManagerFollows() = runBlocking {
        val versions = mutableMapOf<String, String>()
        val engine = engineFromRecordingModule("{}", unifiedDetector = false, versions = versions)

        val component = SensorEngineHolder2.getSensorEngineComponent()
        assertEquals("5.9.0", versions["sensor_engine"])
        engine.setEnabled(true)
        engine.tripRecorder.updateState(EngineState.OFF)
        val state = withTimeout(10_000) { component.modeStateHolder().getModeFlow().first { it.stateName == "PAUSED" } }
        assertEquals(false, state.isDriving)
    }

    @Test
    fun aChangedSdkConfigurationRestartsTheEnabledEngineWithIt() = runBlocking {
        val settings = MutableStateFlow<String?>("{}")
        val configurations = ConfigHolder3()
        val enabling = mutableListOf<Boolean>()
        val notUsed = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SensorEngineAccessors::class.java)) { _, m, _ -> throw AssertionError(m.name) }
        val delegate = object : SensorEngineAccessors by notUsed as SensorEngineAccessors {
            override suspend fun start() = Unit
            override suspend fun setEnabled(enabled: Boolean) { enabling += enabled }
        }
        val engine = EngineController(
            delegate, configurations,
            InternalEngineConfiguration("http://localhost", NotificationConfiguration(), false, false, SensorConfiguration.NONE, DetectorState.TrueMotionState(false), SensorEngineUploadConfiguration()),
            object : SdkConfiguration { override val configuration = settings }, { SensorFlowWrapper(SensorFlowImpl()) },
        )
        val started = launch { engine.start() }
        engine.setEnabled(true)
        assertEquals(TrackingMode.B, configurations.recordingConfiguration.pipelineConfig)
        // The SDK's settings change while the engine runs: it stops and starts again with them.
        settings.value = """{"pipeline_config":"dual"}"""
        withTimeout(10_000) { while (enabling.size < 3) delay(10) }
        assertEquals(listOf(true, false, true), enabling)
        assertEquals(TrackingMode.DUAL, configurations.recordingConfiguration.pipelineConfig)
        started.cancel()
    }

    /**
     * The one-CMT engine, as the recording module's SensorEngineModule starts it from a configuration
     * naming the one-CMT detector (the module itself always names TrueMotion's): enabled, it runs the
     * OneCmt pipeline, and a drive the app reports through the manual
     * state manager puts the recorder into the one-CMT drive, whose location tuple configuration has
     * the pipeline's location tuple collector ask the location providers for a fix each second (the
     * passive provider's fixes taken); the reported end of the drive stops it.
     */
    @Test
    fun theOneCmtEnginesPipelineAsksForLocationTuplesWhileTheReportedDriveLasts() = runBlocking {
        shadowOf(context as Application).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        val engine = engineFromRecordingModule("{}", unifiedDetector = false, detector = DetectorState.OneCmtState(true))
        val recorder = SensorEngineHolder2.getSensorEngineComponent().modeStateHolder()
        val locations = shadowOf(context.getSystemService(LocationManager::class.java))
        fun listeners(provider: String) = locations.getLocationUpdateListeners(provider).map { it.javaClass.simpleName }
        engine.setEnabled(true)
        // The one-CMT session hears only the reports made once it listens (its state changer keeps
        // none), so the drive is reported again until the recorder is in it.
        withTimeout(10_000) {
            while (recorder.getSession()?.stateName != "ONE_CMT_DRIVING") {
                engine.dataCollector.onStateChanged(MonitorState.NOT_DRIVING)
                delay(50)
                engine.dataCollector.onStateChanged(MonitorState.DRIVING)
                withTimeoutOrNull(1_000) { recorder.getModeFlow().first { it.stateName == "ONE_CMT_DRIVING" } }
            }
            while (listeners(LocationManager.PASSIVE_PROVIDER).isEmpty()) delay(20)
        }
        assertEquals(listOf(1_000L), locations.getLocationRequests(LocationManager.GPS_PROVIDER).map { it.intervalMillis })
        assertEquals(listOf("LocationProviderListener"), listeners(LocationManager.PASSIVE_PROVIDER))

        engine.dataCollector.onStateChanged(MonitorState.NOT_DRIVING)
        withTimeout(10_000) {
            recorder.getModeFlow().first { it.stateName == "ONE_CMT_NOT_DRIVING" }
            while (listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER).any { listeners(it).isNotEmpty() }) delay(20)
        }
    }

    /**
     * A process ended mid-drive (here as Android ends it when a permission is revoked) starts again:
     * the engine's start logs why the last process ended, from the exit records Android keeps since
     * Android 11. Below Android 11, which keeps none, it starts without them, as the first commit's
     * `ApiVersionSelector` picks the unavailable reader there; the component had built the records'
     * reader on every version, whose call does not exist on Android 8-10, so the engine failed to start.
     */
    @Test
    fun theEngineStartLogsWhyTheLastProcessEndedFromAndroid11() = runBlocking {
        shadowOf(context.getSystemService(ActivityManager::class.java)).addApplicationExitInfo(
            context.packageName, 0, ApplicationExitInfo.REASON_PERMISSION_CHANGE, 0,
        )
        val started = mutableListOf<Map<String, String>>()
        val logger = object : EngineLogger {
            override fun wtf(logSource: String, message: String, callSiteInfo: Map<String, String>, throwable: Throwable?) = Unit
            override fun debug(logSource: String, message: String, callSiteInfo: Map<String, String>, throwable: Throwable?) = Unit
            override fun warning(logSource: String, message: String, callSiteInfo: Map<String, String>, throwable: Throwable?) = Unit
            override fun error(logSource: String, message: String, callSiteInfo: Map<String, String>, throwable: Throwable?) = Unit
            override fun info(logSource: String, message: String, callSiteInfo: Map<String, String>, throwable: Throwable?) {
                if (message == "Sensor Engine initialized") started += callSiteInfo
            }
        }
        engineFromRecordingModule("{}", unifiedDetector = false, logger = logger)
        assertEquals("PERMISSION CHANGE", started.single()["last_process_exit_reason"])
        SensorEngineHolder2.getSensorEngineComponent().coroutineScope.cancel()

        // The engine starting again on Android 10.
        val sdk = Build.VERSION.SDK_INT
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.Q)
        try {
            engineFromRecordingModule("{}", unifiedDetector = false, logger = logger)
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
        assertEquals(null, started.last()["last_process_exit_reason"])
        Logger.release()
    }

    /** Without a PLAYBACK mode the engine's player is the unavailable one: the recording module reports playback as unavailable. */
    @Test
    fun withoutPlaybackModeTheRecordingModuleReportsPlaybackUnavailable() = runBlocking {
        val engine = engineFromRecordingModule("{}", unifiedDetector = false)
        val status = withTimeout(10_000) { PlaybackManagerImpl(engine.playbackController).playbackStatus.first() }
        assertEquals(PlaybackStatus.Unavailable, status)
    }

    /**
     * The app's enhanced-trip setting as the recording module hands it to the engine (the settings
     * sync over the engine's recording manager) and reads it back (the recording manager's state over
     * the manager's event flow): the engine reports it, enhanced trips available with the device's
     * accelerometer.
     */
    @Test
    fun theAppsEnhancedTripSettingReachesTheEngineAndComesBackAsItsState() = runBlocking {
        shadowOf(context.getSystemService(SensorManager::class.java)!!).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
        val engine = engineFromRecordingModule("{}", unifiedDetector = true)
        val setting = RecordingEnabledStore()
        val sdkSettings = object : SessionStateHolder {
            override val state = MutableStateFlow<Map<String, Any>>(emptyMap())
            override suspend fun reset() = Unit
            override fun setOverrides(value: String) = Unit
        }
        val syncing = launch { RecordingSettingsSyncer(setting, engine.tripRecorder, sdkSettings).start() }
        val notUsed = { type: Class<*> -> Proxy.newProxyInstance(javaClass.classLoader, arrayOf(type)) { _, m, _ -> throw AssertionError(m.name) } }
        val recording = RecordingManagerImpl(
            notUsed(RecordingScheduler::class.java) as RecordingScheduler, notUsed(RecordingStateSource::class.java) as RecordingStateSource,
            setting, engine.tripRecorder, sdkSettings, Clocks(), CoroutineDispatchers(),
        )
        withTimeout(10_000) {
            recording.enhancedTripRecordingState.first { it == EnhancedTripRecordingState(isAvailable = true, isEnabledForDevice = true) }
            recording.enableEnhancedTripRecording(false)
            recording.enhancedTripRecordingState.first { it == EnhancedTripRecordingState(isAvailable = true, isEnabledForDevice = false) }
        }
        syncing.cancel()
    }

    /**
     * The SDK setting `debug_statsd_enabled` switches the engine's metrics on: what the data store
     * times of a chunk reaches the engine's metric collection, which hands it to the metrics log at
     * the minute's tick.
     */
    @Test
    fun theDebugStatsdSettingSendsTheDataStoresMetricsToTheEnginesMetricsLog() = runTest {
        engineFromRecordingModule("""{"debug_statsd_enabled":true}""", unifiedDetector = false)
        val component = SensorEngineHolder2.getSensorEngineComponent()
        // The engine's start reads the setting on the engine's own threads.
        withContext(Dispatchers.Default) { withTimeout(10_000) { while (!Metrics.shared.isEnabled()) delay(10) } }
        val flushed = flushLog()
        // The engine's metric collection as its worker loop runs it, on this test's clock.
        backgroundScope.launch { (component.metricReporter() as QueueSource).run() }
        runCurrent()

        DataStoreImpl({ db }, ioDispatchers).saveChunk(listOf(fix(1_000L, 37.42, -122.08), fix(2_000L, 37.43, -122.08)))
        // The metrics reach the collection on other threads; each minute's tick sends what has
        // arrived, so the two may come in different minutes.
        val batch = mutableMapOf<String, String>()
        repeat(200) {
            if (!batch.keys.containsAll(listOf("DataStore_chunkSize_largest", "DataStore_saveChunk_count"))) {
                withContext(Dispatchers.Default) { delay(20) }
                advanceTimeBy(60_000)
                runCurrent()
                flushed.tryReceive().getOrNull()?.let { sent -> batch += sent.filterKeys { it.startsWith("DataStore_") } }
            }
        }
        assertEquals("2", batch["DataStore_chunkSize_largest"])
        assertEquals("1", batch["DataStore_saveChunk_count"])
        Logger.release()
    }
}
