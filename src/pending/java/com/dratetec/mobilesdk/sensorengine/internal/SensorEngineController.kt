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
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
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
        coroutineScope(EngineStartupCoroutine(this))
    }

    // Enabling launches the collectors and stops the daily heartbeat and tick purge schedulers.
    // Disabling restarts those two, stops the three upload schedulers and cancels the collectors.
    // Enabling again while a job is running changes nothing.
    override suspend fun setEnabled(enabled: Boolean) {
        // Configuration is read and the mediator is built before the lock is taken. These
        // suspending calls therefore run even when the call turns out to change nothing.
        val ce = currentConfigProvider.getRecordingConfiguration()
        val config = sdkConfiguration.getConfiguration().first()
        val mediator = filterEngineConfigurator.createMediator(ce, config)
        stateMutex.withLock {
            SensorLogger.error(
                message = "enableSensorEngine called",
                tag = this::class.java.simpleName,
                tags = mapOf("value" to enabled.toString()),
            )
            if (enabled) {
                // This return leaves both withLock and setEnabled, which releases the mutex. A
                // running job is never replaced.
                if (job != null) return

                // Mode-critical settings are applied to the filter engine before any collector is
                // launched.
                if (requiresModeCriticalConfiguration(ce.tickProcessingMode)) {
                    setModeCriticalConfiguration(filterEngineInterface, mediator)
                }

                // Diagnostic routing is set before the collectors start.
                externalDiagnosticsSink.dispatch(ce.externalDiagnosticTarget)

                // The job is launched in the injected scope, so collectors outlive this call. They
                // stop when a disable call cancels them or when that scope ends.
                job = scope.launch {
                    launchCollectors(ce)
                }
                // These two schedulers are stopped while the engine is enabled and started again
                // on disable.
                dailyHeartbeatScheduler.stop()
                tickPurgeScheduler.stop()
            } else {
                // Disabling always runs these scheduler calls, even when no job was running.
                tickPurgeScheduler.start()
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
}
