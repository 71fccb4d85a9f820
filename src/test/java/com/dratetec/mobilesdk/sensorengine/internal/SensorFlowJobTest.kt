package com.dratetec.mobilesdk.sensorengine.internal

import android.os.Handler
import android.os.Looper
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.dratetec.mobilesdk.sensorengineinterface.internal.HardBrakeEvent2
import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkConfiguration
import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkVersions
import com.google.gson.Gson
import com.talvario.sdk.sensorflow.SensorFlowImpl
import com.talvario.sdk.sensorflowinterface.SensorFlowLogLevel
import com.talvario.sdk.sensorflowinterface.SensorFlowSensorType
import java.io.File
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The engine's SensorFlow jobs with the SDK's stand-in: a model the SDK asks for is downloaded from
 * the stand-in server by the model download schedule and its WorkManager chain and saved where the
 * SDK asked for it, and the SDK loads it; the collectors the engine started reach the SDK as its
 * sensor set; the SDK settings' SensorFlow configuration reaches the SDK. The engine's graph isn't
 * wired yet: the parts are built by their own factories, and the component handed to the holder
 * answers with the model downloader and saver.
 */
@RunWith(RobolectricTestRunner::class)
class SensorFlowJobTest : EngineServerBase() {
    private val sdk = SensorFlowImpl()
    private val wrapper = SensorFlowWrapper(sdk)
    private val modelRequests = ModelDownloadRequestChannelFactory().get() as ModelDownloadQueue
    private val engineScope = CoroutineScope(Dispatchers.Unconfined)

    /** The SDK's wrapper as the engine's provider initializes it, with the engine's delegate and SDK logger. */
    private fun initializedWrapper(): StateStore {
        val handlers = object : HandlerProvider {
            override fun handler() = Handler(Looper.getMainLooper())
        }
        val battery = object : SensorAvailability {
            override fun isAvailable() = false
            override fun getScore() = 0.8f
        }
        val hardBrakes = object : HardBrakeEventHandler {
            override fun handleHardBrake(event: HardBrakeEvent2) = Unit
        }
        val delegate = SensorFlowDelegateImpl(hardBrakes, battery, device7Session, testClock { 0L }, modelRequests)
        val versions = object : SdkVersions {
            override val sdkInfo = emptyMap<String, String>()
            override fun registerSdk(sdkName: String, sdkVersion: String) = Unit
        }
        val wrappers = SensorFlowWrapperFactory(versions, FilterEngineProvider2(), Provider { sdk })
        return SensorFlowEngineProvider({ wrappers }, { context }, { handlers }, { delegate }).get()
    }

    /** The model downloader and saver as the engine's factories build them, on the stand-in server. */
    private fun modelComponent() {
        val wrapper = initializedWrapper()
        val wrapperProvider = Provider<Any> { wrapper }
        val api = LazyProviderFactory(ModelDownloadApiProvider(standInRetrofit()))
        val downloader = ContextDependencyFactory({ context }, api, wrapperProvider, { ioDispatchers }, { httpErrors }).get()
        val saver = ModelSaver2(wrapperProvider, ioDispatchers)
        SensorEngineHolder2.setSensorEngineComponent(engineComponent {
            when (it) {
                "modelDownloader" -> downloader
                "modelSaver" -> saver
                else -> null
            }
        })
    }

    /** The download and save of the model request with the given id, once enqueued. */
    private suspend fun chainOf(workManager: WorkManager, id: Int): Pair<WorkInfo, WorkInfo> = withTimeout(5_000) {
        val name = "com.dratetec.mobilesdk.sensorengine.internal.modeldownload.Request-$id"
        // Chains of earlier tests under the same name were cancelled when their schedule was released.
        var chain = workManager.getWorkInfosForUniqueWork(name).get().filter { !it.state.isFinished }
        while (chain.size < 2) {
            delay(20)
            chain = workManager.getWorkInfosForUniqueWork(name).get().filter { !it.state.isFinished }
        }
        chain.single { workerOf(it).endsWith(".ModelDownloadWorker") } to chain.single { workerOf(it).endsWith(".ModelSaveWorker") }
    }

    private suspend fun <T> awaitValue(expected: T, read: () -> T) = withTimeout(5_000) {
        while (read() != expected) delay(20)
    }

    @After
    fun stopEngine() {
        engineScope.cancel()
        ModelDownloadScheduler(workManager(context), modelRequests).release()
    }

    @Test
    fun aModelTheSdkAsksForIsDownloadedSavedAndLoaded() = runBlocking {
        modelComponent()
        val workManager = workManager(context)
        // The engine's collection launches the schedule (its flushStateStore) in the engine's scope.
        engineScope.launch { ModelDownloadScheduler(workManager, modelRequests).flush() }

        val id = sdk.requestModel("brakes", "hard_brake", "3")
        val (download, save) = chainOf(workManager, id)
        assertEquals(NetworkType.CONNECTED, download.constraints.requiredNetworkType)
        assertEquals(WorkInfo.State.BLOCKED, save.state)

        // The download lands in the cache; the save moves it where the SDK asked and hands it over.
        val downloaded = runWorker(context, workerOf(download), inputOf(workManager, download))
        val tempDirectory = File(context.cacheDir, "brakes-hard_brake-3.model")
        assertEquals(ListenableWorker.Result.success(Data.Builder().putString("TempDirectory", tempDirectory.path).build()), downloaded)
        val saveInput = Data.Builder().putAll(inputOf(workManager, save)).putAll(downloaded.outputData).build()
        assertEquals(ListenableWorker.Result.success(), runWorker(context, workerOf(save), saveInput))

        val content = "hard_brake model v3: decel_threshold=0.45g window=1.5s"
        assertEquals(content, File(context.filesDir, "sensorflow/models/brakes-hard_brake-3.model").readText())
        assertFalse(tempDirectory.exists())
        assertEquals(content, sdk.models["brakes-hard_brake-3.model"]?.let { String(it) })
    }

    @Test
    fun aModelTheServerDoesNotHaveEndsItsChainAndTheSdkIsTold() = runBlocking {
        modelComponent()
        val workManager = workManager(context)
        engineScope.launch { ModelDownloadScheduler(workManager, modelRequests).flush() }

        val id = sdk.requestModel("brakes", "hard_brake", "9")
        val (download, _) = chainOf(workManager, id)
        assertEquals(setOf("brakes-hard_brake-9.model"), sdk.requestedModels)
        assertEquals(ListenableWorker.Result.failure(), runWorker(context, workerOf(download), inputOf(workManager, download)))
        assertEquals(emptySet<String>(), sdk.requestedModels)
        assertEquals(emptyMap<String, ByteArray>(), sdk.models)
    }

    @Test
    fun theCollectorsTheEngineStartedReachTheSdk() = runBlocking {
        val registry = CollectorRegistryImpl()
        val reporter = SessionStoreFactory({ registry }, { wrapper }, { ioDispatchers }).get() as CollectorSetReporter
        // The engine's start launches the report (its collectSensorData).
        engineScope.launch { reporter.startCollecting() }

        registry.register(SensorDataSource::class, CollectorState.STARTED)
        registry.register(SensorEventProcessor::class, CollectorState.STARTED)
        registry.register(LocationCollector::class, CollectorState.STARTED)
        registry.register(MagneticFieldCollector::class, CollectorState.FAILED)
        registry.register(SensorDataCollector::class, CollectorState.STARTED)
        registry.register(SensorEventAdapter::class, CollectorState.STARTED)
        awaitValue(setOf(SensorFlowSensorType.ACCELEROMETER, SensorFlowSensorType.GYROSCOPE, SensorFlowSensorType.LOCATION, SensorFlowSensorType.QUATERNION)) { sdk.sensors }

        registry.register(SensorEventProcessor::class, CollectorState.STOPPED)
        registry.register(SensorEventCollector::class, CollectorState.STARTED)
        awaitValue(setOf(SensorFlowSensorType.ACCELEROMETER, SensorFlowSensorType.PRESSURE, SensorFlowSensorType.LOCATION, SensorFlowSensorType.QUATERNION)) { sdk.sensors }
    }

    @Test
    fun theSdkSettingsSensorFlowConfigurationReachesTheSdk() = runBlocking {
        val settings = MutableStateFlow<String?>("""{"sensorflow_config_json": "{\"brakes\": {\"enabled\": true, \"threshold\": 0.45}}"}""")
        val sdkConfiguration = object : SdkConfiguration {
            override val configuration = settings
        }
        val applier: SensorFlowConfigApplier = SensorFlowRunner(sdkConfiguration, Provider { wrapper }, ioDispatchers, GsonConfigParser(Gson()))
        // The engine's collection launches it (its startSensorFlowCollector).
        engineScope.launch { applier.apply() }

        awaitValue(mapOf<String, Any>("brakes" to mapOf("enabled" to true, "threshold" to 0.45))) { sdk.remoteConfig }
        settings.value = """{"sensorflow_config_json": "not json"}"""
        awaitValue(emptyMap<String, Any>()) { sdk.remoteConfig }
    }
}
