package com.dratetec.mobilesdk.sensorengine.internal

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.LocationData
import com.dratetec.mobilesdk.sensorengine.internal.database.SensorEngineDatabase
import com.google.gson.Gson
import dagger.internal.DoubleCheck
import com.dratetec.mobilesdk.recording.api.TrueMotionRecordingConfiguration
import com.dratetec.mobilesdk.recording.internal.InitTimeConfig
import com.dratetec.mobilesdk.recording.internal.SensorEngineFactory2
import com.dratetec.mobilesdk.recording.internal.SensorLogForwarder
import com.dratetec.mobilesdk.recording.internal.SensorEngineModule
import com.dratetec.mobilesdk.recording.internal.createSensorEngineConfig
import com.dratetec.mobilesdk.sensorengineinterface.internal.DetectorState
import com.dratetec.mobilesdk.sensorengineinterface.internal.Logger
import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkConfiguration
import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkVersions
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorConfiguration
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngine
import com.dratetec.mobilesdk.sensorengineinterface.internal.StringProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Before
import stubs.server.ServerSetting
import stubs.server.StubServer

/**
 * The engine's upload tests: the stand-in server and the engine's database (in memory) for each
 * test; afterwards the process-wide component holder is emptied again.
 */
abstract class EngineServerBase {
    protected val context: Context = ApplicationProvider.getApplicationContext()
    protected lateinit var server: StubServer
    protected lateinit var db: SensorEngineDatabase

    @Before
    fun startServerAndDatabase() {
        server = StubServer.fromSeed().startForApp()
        db = Room.inMemoryDatabaseBuilder(context, SensorEngineDatabase::class.java).allowMainThreadQueries().build()
    }

    @After
    fun stopServerAndDatabase() {
        releaseEngineComponent()
        db.close()
        server.stop()
    }

    /** The heartbeat uploader as the engine's factories build it, on the stand-in server. */
    protected fun heartbeatUploader(): Flushable {
        val retrofit = standInRetrofit()
        val ids = driverIds()
        val dispatchers = ioDispatchers
        val api = DoubleCheck.lazy(HeartbeatUploaderApiProvider(retrofit))
        return HeartbeatUploader2(dispatchers, HeartbeatRepository { db }, HeartbeatUploader(api, ids, Gson()), httpErrors)
    }

    /**
     * The engine as the recording module makes it (`SensorEngineModule` over `SensorEngineFactory2`,
     * on the stand-in server), with the SDK settings [settingsJson], the unified drive detector or
     * not, the playback [mode]; the SDK versions it registers go to [versions]; the signed-in driver's ids are [ids];
     * a [detector], when given, in place of the one the recording module asks for; its log goes to [logger];
     * the settings come from [settingsFlow], which a test may change while the engine runs.
     */
    protected fun engineFromRecordingModule(
        settingsJson: String, unifiedDetector: Boolean, mode: SensorConfiguration = SensorConfiguration.NONE,
        versions: MutableMap<String, String> = mutableMapOf(), ids: StringProvider = driverIds(), detector: DetectorState? = null,
        logger: Logger = SensorLogForwarder(),
        settingsFlow: MutableStateFlow<String?> = MutableStateFlow(settingsJson),
    ): SensorEngine {
        workManager(context)
        val sdkVersions = object : SdkVersions {
            override val sdkInfo get() = versions
            override fun registerSdk(sdkName: String, sdkVersion: String) { versions[sdkName] = sdkVersion }
        }
        val settings = object : SdkConfiguration { override val configuration = settingsFlow }
        val factory = SensorEngineFactory2(context, OkHttpClient(), ids, logger, httpErrors, sdkVersions, settings)
        val configuration = createSensorEngineConfig(
            System.getProperty(ServerSetting.PROPERTY)!!, TrueMotionRecordingConfiguration(), InitTimeConfig(unifiedDriveDetectorEnabled = unifiedDetector),
        )
        return SensorEngineModule.provideSensorEngineFromFactory(factory, configuration.copy(sensorEnginePlaybackMode = mode, sensorEngineMode = detector ?: configuration.sensorEngineMode))
    }

    /**
     * The [engine] enabled, [db] on the engine's own database file, and the engine's heartbeat writer
     * listening (the engine's start has it listen).
     */
    protected suspend fun enabledEngineWithHeartbeatWriter(engine: SensorEngine): SensorEngine {
        engine.setEnabled(true)
        db.close()
        db = Room.databaseBuilder(context, SensorEngineDatabase::class.java, "truemotionSensorData.db").allowMainThreadQueries().build()
        val triggers = SensorEngineHolder2.getSensorEngineComponent().uploadOrchestrator().heartbeatTriggerer as HeartbeatTriggerEmitter
        withTimeoutOrNull(10_000) { triggers.eventFlow.subscriptionCount.first { it > 0 } } ?: throw AssertionError("the engine's triggers were never collected")
        return engine
    }

    /** A GPS fix of the drive, as the location collector stores it. */
    protected fun fix(time: Long, lat: Double, lng: Double, speed: Float = 14f, accuracy: Float = 6f) = LocationData(
        altitude = 12.0, batteryLevel = 0.8f, course = 90f, horizontalAccuracy = accuracy,
        latitude = lat, longitude = lng, powered = 0, speed = speed, source = "gps", timestamp = time,
        timeZone = 0, verticalAccuracy = 3f, wifiState = 0, audioContext = "none", network = "cell",
        version = "1", trackingState = "UNKNOWN", id = 0,
    )
}
