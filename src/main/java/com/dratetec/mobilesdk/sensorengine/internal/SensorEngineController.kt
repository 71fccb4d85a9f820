package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.EngineController
import com.dratetec.mobilesdk.sensorengineinterface.internal.EngineTask
import com.dratetec.mobilesdk.sensorengineinterface.internal.ExternalDiagnosticListener
import com.dratetec.mobilesdk.sensorengineinterface.internal.FlowProvider
import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkConfiguration
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngineCore
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngineUploader
import com.dratetec.mobilesdk.sensorengineinterface.internal.StateObserver
import com.dratetec.mobilesdk.sensorengineinterface.internal.ToggleController
import com.dratetec.mobilesdk.sensorengineinterface.internal.TripRecordingToggle
import com.dratetec.mobilesdk.sensorengineinterface.internal.UriPlaybackController
import com.dratetec.mobilesdk.sensorengineinterface.internal.UriRecordingController

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.map
import com.dratetec.mobilesdk.sensorengine.internal.FilterEngine2 as FilterEngine
import com.dratetec.mobilesdk.sensorengine.internal.SuspendableAction2 as WakeupBluetoothConnectivityManager
import com.dratetec.mobilesdk.sensorengine.internal.SuspendAction2 as ShutdownActions
import com.dratetec.mobilesdk.sensorengine.internal.SuspendableLifecycle2 as HeartbeatUploadScheduler
import com.dratetec.mobilesdk.sensorengine.internal.Task2 as CollectOnlyDataHandler
import com.dratetec.mobilesdk.sensorengine.internal.RecordingLifecycle as SensorRecorderRunner
import com.dratetec.mobilesdk.sensorengine.internal.RecorderFactory4 as RecorderFactory
import com.dratetec.mobilesdk.sensorengine.internal.HeartbeatSender as DrivingState
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import com.dratetec.mobilesdk.sensorengine.internal.Lifecycle2 as RecordingStateManager
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Controller for the sensor engine lifecycle.
 *
 * Holds the engine's dependencies and exposes its sub-components through
 * [SensorEngineAccessors].
 */
class SensorEngineController(
    private val currentConfigProvider: ConfigurationProvider,
    private val filterEngineInterface: FilterEngine,
    internal val recordingStateManager: RecordingStateManager,
    private val foregroundServiceController: SuspendAction,
    private val wakeupGeofencePlanter: UploadTrigger,
    private val wakeupActivityManager: Initializer,
    private val wakeupBluetoothConnectivityManager: WakeupBluetoothConnectivityManager,
    private val crashManager: TripRecordingToggle,
    private val permissionsManager: EngineTask,
    private val recordingManager: EngineController,
    private val sensorPlayback: UriPlaybackController,
    private val sensorRecorder: UriRecordingController,
    private val filterEngineManager: SensorEngineCore,
    private val tickFileUploadManager: SensorEngineUploader,
    private val hardBrakeDetector: ToggleController,
    private val manualStateManager: StateObserver,
    private val impactManager: FlowProvider,
    private val externalDiagnosticsSink: SinkRouter,
    private val dailyHeartbeatScheduler: Lifecycle,
    private val shutdownActions: ShutdownActions,
    private val uploaderScheduler: UploaderScheduler,
    private val heartbeatUploadScheduler: HeartbeatUploadScheduler,
    private val tickUploadScheduler: LifecycleHandler,
    internal val wakeLockController: Starter,
    private val collectOnlyDataHandler: CollectOnlyDataHandler,
    private val sensorRecorderRunner: SensorRecorderRunner,
    internal val sensorPlaybackRunner: SuspendRunnable,
    private val pipelineAssembly: RecordingConfigHandler,
    private val manualStateChanger: AwaitAll,
    private val stateDataInserter: SuspendableAction,
    internal val heartbeatCoordinator: SensorController,
    private val drivingStateController: DrivingStateController,
    private val scope: CoroutineScope,
    internal val logoutDataReset: UploadTicksUseCase,
    private val tickPurgeScheduler: Startable,
    private val sdkConfiguration: SdkConfiguration,
    private val filterEngineConfigurator: RecorderFactory,
    internal val filterEngineConfigApplier: SuspendableTask,
    private val sensorFlowConfigApplier: SensorFlowConfigApplier,
    private val collectorSetReporter: CollectorSetReporter,
    private val modelDownloadScheduler: StartStopHandler,
    private val debugStateReporter: StartGate,
    private val metricCollection: QueueSource,
    private val impactReporter: HeartbeatFlusher,
    private val drivingState: DrivingState,
    private val statsdConfigApplier: StatsdConfigApplier,
    private val dataStore: PersistenceWriter,
) : SensorEngineAccessors {

    /** Running collector job; null while the engine is disabled. */
    private var job: Job? = null

    /** Guards the check-compute-write sequence in [setEnabled] against concurrent calls. */
    private val stateMutex = Mutex()

    /**
     * How long the start holds back the heartbeat collection ([startCollectionWithCompatibleKey]);
     * the tree names no value for it, so it starts with the other start steps.
     */
    internal val deferredStartDelayMillis = 0L

    // Sub-component accessors
    override val locationSettings: TripRecordingToggle
        get() = crashManager
    override val sensorState: EngineTask
        get() = permissionsManager
    override val telephonyState: EngineController
        get() = recordingManager
    override val motionState: SensorEngineCore
        get() = filterEngineManager
    override val networkState: SensorEngineUploader
        get() = tickFileUploadManager
    override val batteryState: UriRecordingController
        get() = sensorRecorder
    override val signalState: StateObserver
        get() = manualStateManager
    override val wifiState: UriPlaybackController
        get() = sensorPlayback
    override val locationState: ToggleController
        get() = hardBrakeDetector
    override val permissionState: FlowProvider
        get() = impactManager
    override val configState: ExternalDiagnosticListener
        get() = externalDiagnosticsSink

    /**
     * Runs the engine startup inside its own coroutine scope.
     */
    override suspend fun start() {
        // start returns only once the startup block and every coroutine it launches have finished.
        // A failure in any of them cancels the others and is rethrown here.
        coroutineScope { EngineStartupCoroutine(this@SensorEngineController)(this) }
    }

    // Enabling launches the collectors and stops the daily heartbeat and tick purge schedulers.
    // Disabling restarts those two, stops the three upload schedulers and cancels the collectors.
    // Enabling again while a job is running changes nothing.
    override suspend fun setEnabled(enabled: Boolean) {
        // Configuration is read and the mediator is built before the lock is taken. These
        // suspending calls therefore run even when the call turns out to change nothing.
        val ce = currentConfigProvider.recordingConfiguration
        val config = sdkConfiguration.configuration.map(::parseSdkConfiguration).first()
        val mediator = filterEngineConfigurator.createRecorder(ce, config)
        stateMutex.withLock {
            SensorLogger.debug(
                message = "enableSensorEngine called",
                logSource = this::class.java.simpleName,
                callSiteInfo = mapOf("value" to enabled.toString()),
            )
            if (enabled) {
                // This return leaves both withLock and setEnabled, which releases the mutex. A
                // running job is never replaced.
                if (job != null) return

                // Mode-critical settings are applied to the filter engine before any collector is
                // launched.
                if (ce.pipelineConfig.isCombined) {
                    with(SensorConfigApplier) { filterEngineInterface.applyConfig(mediator) }
                }

                // Diagnostic routing is set before the collectors start.
                externalDiagnosticsSink.dispatch(ce.externalDiagnosticTarget)

                // The job is launched in the injected scope, so collectors outlive this call. They
                // stop when a disable call cancels them or when that scope ends.
                job = scope.launch {
                    launchCollectors(ce, this@SensorEngineController)
                }
                // The heartbeat scheduler's stop() and the purge scheduler's start() enqueue their
                // periodic work while the engine is enabled; disabling cancels both.
                dailyHeartbeatScheduler.stop()
                tickPurgeScheduler.start()
            } else {
                // Disabling always runs these scheduler calls, even when no job was running.
                tickPurgeScheduler.stop()
                dailyHeartbeatScheduler.start()
                uploaderScheduler.stop()
                heartbeatUploadScheduler.stop()
                tickUploadScheduler.stop()
                // This waits for the collectors to finish cancelling while still holding the lock.
                // A following enable therefore cannot start a second set alongside them. Nothing
                // happens when job is already null.
                job?.cancelAndJoin()
                job = null
            }
        }
    }

    /** Returns once the engine is off: the collector job running now, if any, cancelled and joined. */
    internal suspend fun awaitDisabled() { stateMutex.withLock { job }?.join() }

    // The steps the engine runs in its own coroutines: the start steps of [EngineStartupCoroutine]
    // and the collection steps of [launchCollectors]. Each is the source form of the lowered
    // lambda that calls one injected part (named beside it).

    /** [UploadTicksLambda]: the recorder runner (the sensor recorder in RECORD mode). */
    internal suspend fun startUploadTicks() = sensorRecorderRunner.flush()

    /** [DetectorStartLambda]: the playback runner (the playback manager in PLAYBACK mode). */
    internal suspend fun startDetectorCollection() = sensorPlaybackRunner()

    /** [ConfigObserverLambda]: the pending tick upload. */
    internal suspend fun startConfigObserver() = logoutDataReset.uploadPendingTicks()

    /** The shutdown actions (`SensorStartLambda2`): the TrueMotion tick file upload. */
    internal suspend fun startupTicks() = shutdownActions.execute()

    /** [StartCollectionLambda]: the debug statsd flag collection. */
    internal suspend fun startCollection() = statsdConfigApplier.run()

    /** The collector set report (`PeriodicUploadLambda`). */
    internal suspend fun collectSensorData() = collectorSetReporter.startCollecting()

    /** [DeferredStartCoroutine]: the heartbeat coordinator. */
    internal suspend fun startCollectionWithCompatibleKey() = heartbeatCoordinator.shutdown()

    /** `DelayedStartLambda`: the data store's chunk setting. */
    internal suspend fun delayedStart() = dataStore.saveConfig(ChunkConfig(1000L, 800))

    /** [ServiceStartLambda2]: the filter engine initializer. */
    internal suspend fun startService() = filterEngineConfigApplier.execute()

    /** [BatchSuspendLambda]: the sensorflow model download. */
    internal suspend fun flushStateStore() = modelDownloadScheduler.flush()

    /** [ConfiguredStartAction]: the state data inserter. */
    internal suspend fun batchTransition() = stateDataInserter.execute()

    /** [SensorStartLambda3]: the wake lock. */
    internal suspend fun startSensorCollectors() = wakeLockController.execute()

    /** [ObserveStateLambda]: the collect-only state manager. */
    internal suspend fun startTupleCollectors() = collectOnlyDataHandler.execute()

    /** [MetricCollectionRunner]: the event batcher. */
    internal suspend fun startWorkerLoop() = metricCollection.run()

    /** [ProcessorStarter]: the engine's on/off state hands each mode set to the recorder. */
    internal suspend fun startMotionProcessor() = recordingStateManager.resume()

    /** The pipeline assembly for the recording configuration. */
    internal suspend fun startDriveDetection(config: RecordingConfiguration) =
        pipelineAssembly.handleConfiguration(config)

    /** The manual state changer (`UpdateSuspendLambda`), with the external detector. */
    internal suspend fun startSensorListener() = manualStateChanger.await()

    /** The driving state controller: uploads at a drive's start and end. */
    internal suspend fun startDataTick() = drivingStateController.execute()

    /** [SensorStartupWaiter]: the foreground service coordinator. */
    internal suspend fun startSensors() = foregroundServiceController.execute()

    /** The Bluetooth connectivity wake-up receiver's switch (`SdkStartupTask`). */
    internal suspend fun startInitialization() = wakeupBluetoothConnectivityManager.execute()

    /** [StateFlowCollectorJob]: the activity transition wake-up, without the external detector. */
    internal suspend fun startInternalDetector() = wakeupActivityManager.initialize()

    /** The sensorflow configuration (`ServiceStartLambda`). */
    internal suspend fun startSensorFlowCollector() = sensorFlowConfigApplier.apply()

    /** [MotionFlushLambda]: the heartbeat triggerer's flush. */
    internal suspend fun configSideEffects() = drivingState.flush()

    /** [ClientReadyAwaiter]: the impact reporter's heartbeat flush. */
    internal suspend fun clientReadyStateCollector() = impactReporter.execute()

    /** The geofence wake-up planter. */
    internal suspend fun emitRecordingState() = wakeupGeofencePlanter.trigger()

    /** [DeferredStartAction]: the debug info forwarder. */
    internal suspend fun observeDiagnostics() = debugStateReporter.await()
}
