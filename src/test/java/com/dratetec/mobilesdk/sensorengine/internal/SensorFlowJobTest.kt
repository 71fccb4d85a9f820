package com.dratetec.mobilesdk.sensorengine.internal

import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkConfiguration
import com.google.gson.Gson
import com.talvario.sdk.sensorflow.SensorFlowImpl
import com.talvario.sdk.sensorflowinterface.SensorFlowSensorType
import java.io.File
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The engine's SensorFlow jobs with the SDK's stand-in: a model the SDK asks for is downloaded from
 * the stand-in server by the model download schedule and its WorkManager chain and saved where the
 * SDK asked for it, and the SDK loads it; the collectors the engine started reach the SDK as its
 * sensor set; the SDK settings' SensorFlow configuration reaches the SDK. The models go through the
 * engine the recording module makes (enabled, in the sandbox of the other enabled-engine tests); the
 * other parts are built by their own factories.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["sensorengine.started.sandbox"])
class SensorFlowJobTest : EngineServerBase() {
    private val sdk = SensorFlowImpl()
    private val wrapper = SensorFlowWrapper(sdk)
    private val engineScope = CoroutineScope(Dispatchers.Unconfined)

    /** The SensorFlow SDK of the engine the recording module makes, enabled with the dual pipelines (which use SensorFlow): the engine's wrapper (its model saver's) drives it. */
    private suspend fun engineSdk(): SensorFlowImpl {
        engineFromRecordingModule("""{"pipeline_config": "dual"}""", unifiedDetector = true).setEnabled(true)
        val engineWrapper = (SensorEngineHolder2.getSensorEngineComponent().modelSaver() as ModelSaver2).sensorFlowWrapperProvider.get()
        // The engine's start, on its SDK thread, has the model download schedule listen (a request before is dropped).
        val queue = SensorEngineComponent::class.java.getDeclaredField("modelDownloadQueueProvider").apply { isAccessible = true }
            .get(SensorEngineHolder2.getSensorEngineComponent()) as Provider<*>
        val requests = ModelDownloadRequestChannel::class.java.getDeclaredField("downloadRequests").apply { isAccessible = true }.get(queue.get())
        withTimeout(30_000) { (requests as MutableSharedFlow<*>).subscriptionCount.first { it > 0 } }
        return SensorFlowWrapper::class.java.getDeclaredField("sensorFlow").apply { isAccessible = true }.get(engineWrapper) as SensorFlowImpl
    }

    /** The download and save of the SDK's request for the hard-brake model [version], once enqueued. */
    private suspend fun chainOf(workManager: WorkManager, sdk: SensorFlowImpl, version: String): Pair<WorkInfo, WorkInfo> = withTimeout(5_000) {
        val id = sdk.requestModel("brakes", "hard_brake", version)
        val name = "com.dratetec.mobilesdk.sensorengine.internal.modeldownload.Request-$id"
        // Chains of earlier tests under the same name were cancelled after them.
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
        stopEngineCoroutines()
        workManager(context).cancelAllWork()
        System.clearProperty("filterengine.tickdir")
    }

    @Test
    fun aModelTheSdkAsksForIsDownloadedSavedAndLoaded() = runBlocking {
        val sdk = engineSdk()
        val workManager = workManager(context)
        val (download, save) = chainOf(workManager, sdk, "3")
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
        val sdk = engineSdk()
        val workManager = workManager(context)
        val (download, _) = chainOf(workManager, sdk, "9")
        assertEquals(setOf("brakes-hard_brake-9.model"), sdk.requestedModels)
        assertEquals(ListenableWorker.Result.failure(), runWorker(context, workerOf(download), inputOf(workManager, download)))
        assertEquals(emptySet<String>(), sdk.requestedModels)
        assertEquals(emptyMap<String, ByteArray>(), sdk.models)
    }

    @Test
    fun aModelTheServerCannotSendNowIsRetriedWhileTheSdkWaits() = runBlocking {
        val sdk = engineSdk()
        val workManager = workManager(context)
        val (download, _) = chainOf(workManager, sdk, "3")
        // Out of reach, the download asks to be run again and the SDK is not told it failed.
        val port = java.net.URI(server.url).port
        server.stop()
        assertEquals(ListenableWorker.Result.retry(), runWorker(context, workerOf(download), inputOf(workManager, download)))
        assertEquals(setOf("brakes-hard_brake-3.model"), sdk.requestedModels)
        server.startForApp(port)
        assertEquals(ListenableWorker.Result.success(Data.Builder().putString("TempDirectory", File(context.cacheDir, "brakes-hard_brake-3.model").path).build()),
            runWorker(context, workerOf(download), inputOf(workManager, download)))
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
