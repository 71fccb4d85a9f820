/*
 * Lifecycle facade for the sensor engine: it hands out its injected collaborators through accessor
 * properties and turns collection on or off. start suspends until the one-time parallel setup
 * completes. setEnabled first builds a recorder from the current recording configuration and the
 * first parsed SDK configuration. Then, under the mutex, it applies that recorder and dispatches
 * the diagnostic target. Finally it either launches the pipeline job and starts tick purging, or
 * stops purging and cancels the job. pipelineJob is the only mutable state, and it is touched only
 * while the mutex is held.
 */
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
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Lifecycle facade for the sensor engine.
 *
 * Exposes the engine's managers and enables or disables collection. Enabling
 * and disabling run under a mutex; the pipeline job is launched at most once
 * and is cancelled when collection is disabled.
 */
class SensorEngine(
    private val currentConfigProvider: ConfigurationProvider,
    private val filterEngineInterface: FilterEngine2,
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
    private val logoutDataReset: UploadTicksUseCase,
    private val tickPurgeScheduler: Startable,
    private val sdkConfiguration: SdkConfiguration,
    private val filterEngineConfigurator: RecorderFactory4,
    private val internalRecordingManager: ModeStateHolder,
    internal val shutdownActions: SuspendAction2,
    private val pipelineAssembly: RecordingConfigHandler,
    internal val manualStateChanger: AwaitAll,
    internal val sensorFlowConfigApplier: SensorFlowConfigApplier,
    internal val collectorSetReporter: CollectorSetReporter,
    private val modelDownloadScheduler: StartStopHandler,
    private val scope: CoroutineScope,
    internal val sensorPlaybackRunner: SuspendRunnable,
) : SensorEngineAccessors {

    /**
     * Each accessor returns the constructor dependency on its right as is, with no wrapping or
     * caching, so check the returned field rather than the property name.
     */
    override val sensorState: EngineTask get() = permissionsManager
    override val signalState: StateObserver get() = manualStateManager
    override val configState: ExternalDiagnosticListener get() = externalDiagnosticsSink
    override val locationState: ToggleController get() = hardBrakeDetector
    override val wifiState: UriPlaybackController get() = sensorPlayback
    override val motionState: SensorEngineCore get() = filterEngineManager
    override val batteryState: UriRecordingController get() = sensorRecorder
    override val telephonyState: EngineController get() = recordingManager
    override val networkState: SensorEngineUploader get() = tickFileUploadManager
    override val locationSettings: TripRecordingToggle get() = crashManager
    override val permissionState: FlowProvider get() = impactManager

    /**
     * Non-null from a launch until the next disable, even if the job has already finished on its
     * own; until then, further enables will not relaunch it.
     */
    private var pipelineJob: Job? = null
    /**
     * Serialises setEnabled calls so the null check and the launch, and the cancel and the reset,
     * cannot interleave between callers.
     */
    private val mutex = Mutex()

    override suspend fun start() {
        coroutineScope {
            // coroutineScope makes start wait for every coroutine started inside the block; a
            // failure there cancels its siblings and is rethrown to the caller.
            launchParallelOneTimeSetup(this@SensorEngine)
        }
    }

    override suspend fun setEnabled(enable: Boolean) {
        val config = currentConfigProvider.recordingConfiguration
        // first() suspends until the configuration flow emits once. This work runs outside the
        // lock, so concurrent callers may build from different snapshots, and whichever takes the
        // lock last wins.
        val sdkCfg = sdkConfiguration.configuration.map(::parseSdkConfiguration).first()
        val wrapper = filterEngineConfigurator.createRecorder(config, sdkCfg)
        mutex.withLock {
            Logger.instance.debug(
                this::class.java.simpleName,
                "enableSensorEngine called",
                mapOf("value" to enable.toString()),
                null,
            )
            // with brings SensorConfigApplier's applyConfig into scope as an extension on the
            // filter engine.
            with(SensorConfigApplier) { filterEngineInterface.applyConfig(wrapper) }
            // Runs on both enable and disable, so the diagnostic target always follows the latest
            // configuration.
            externalDiagnosticsSink.dispatch(config.externalDiagnosticTarget)
            if (enable) {
                // The pipeline is launched only once, and only when the configuration asks for it.
                if (config.runStateMachine && pipelineJob == null) {
                    // The mode is reset before the launch, so the new job never sees a mode left
                    // over from an earlier run.
                    internalRecordingManager.setMode(UnknownConfiguration.instance)
                    // Launched in the injected scope rather than the caller's, so the job outlives
                    // this call and ends only through disable or cancellation of that scope.
                    pipelineJob = scope.launch {
                        pipelineAssembly.handleConfiguration(config)
                    }
                }
                // Called on every enable, whether or not a pipeline was launched.
                tickPurgeScheduler.start()
            } else {
                tickPurgeScheduler.stop()
                // Joining while holding the lock means a following enable sees a null job only
                // after the old one has fully stopped.
                pipelineJob?.cancelAndJoin()
                pipelineJob = null
            }
        }
    }
}
