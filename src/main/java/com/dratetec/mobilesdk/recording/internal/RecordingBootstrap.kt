/*
 * Builds the recording dependency graph, publishes it to two component holders and starts its
 * long-running jobs. initRecording is the entry point. It guards against a second call with an
 * atomic flag, installs a log dispatcher and registers the SDK with the core registry. It then
 * runs createRecording inside runLogged. createRecording builds the component from the six factory
 * arguments and forces the sensor engine to resolve. It stores the component in both holders, and
 * only after that does it launch the jobs.
 */
package com.dratetec.mobilesdk.recording.internal

import com.dratetec.mobilesdk.common.api.TrueMotionCommon
import com.dratetec.mobilesdk.core.api.TrueMotionCore
import com.dratetec.mobilesdk.core.internal.CoroutineLaunchers
import com.dratetec.mobilesdk.core.internal.TrueMotionCoreHolder2
import com.dratetec.mobilesdk.core.tminternal.apilog.runLogged
import com.dratetec.mobilesdk.recording.api.TrueMotionRecordingConfiguration
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngine
import java.util.concurrent.atomic.AtomicBoolean
import unnamed.CoroutineLauncher
import unnamed.CmtFgs as ForegroundServiceConfig
import kotlinx.coroutines.GlobalScope
import com.dratetec.mobilesdk.sensorengine.tminternal.SensorEngineImpl
import unnamed.LogRegistry
import unnamed.SharedInitializer
import kotlinx.coroutines.CoroutineScope
import com.dratetec.mobilesdk.recording.internal.RecordingComponentFactory as DaggerRecordingComponent

/**
 * Trip-recording bootstrap.
 *
 * Responsible for:
 * - Creating the Dagger [RecordingComponent]
 * - Registering it with the component holders
 * - Kicking off long-lived coroutines
 */
internal object RecordingBootstrap {
    /**
     * The first initRecording call sets this to true, and this object never resets it. Any later
     * call therefore fails its check, even if the first call threw while building the graph.
     */
    private val initialized = AtomicBoolean(false)

    /**
     * Makes the sensor engine the recording graph initializes and runs: the engine's
     * implementation SensorEngineImpl, as SensorEngineModule's provider makes it.
     */
    var sensorEngineCreator: () -> SensorEngine = { SensorEngineImpl() }

    /**
     * This method has no once-only guard of its own. Each direct call builds a new component,
     * stores it in the holders and launches another set of jobs. By default the jobs run in
     * GlobalScope, so they are not cancelled along with any caller.
     */
    fun createRecording(
        configuration: TrueMotionRecordingConfiguration,
        core: TrueMotionCore,
        common: TrueMotionCommon,
        globalScope: CoroutineScope = GlobalScope,
    ): RecordingComponent {
        // The TrueMotionCoreHolder2 and SharedInitializer objects themselves are passed as the
        // internalApi and driveDetector arguments. The foreground-service config is built from the
        // holder's context.
        val component = DaggerRecordingComponent
            .createBuilder()
            .create(core, common, configuration, TrueMotionCoreHolder2, SharedInitializer, ForegroundServiceConfig(TrueMotionCoreHolder2.context))
        // Resolving the sensor engine here makes Dagger create it eagerly.
        component.sensorEngine
        // Both holders receive the same instance. They are set before any job is launched, so the
        // component is already in the holders when the first job starts.
        RecordingComponentHolder.setComponent(component)
        SdkComponentHolder.setComponent(component)
        // Independent jobs on globalScope. None awaits another, so their start order is not
        // guaranteed. The last five go through the error-handler launcher.
        CoroutineLauncher.launch(globalScope) { component.stateMachine.refreshState() }
        CoroutineLauncher.launch(globalScope) { component.tripCollector.execute() }
        CoroutineLauncher.launch(globalScope) { component.eventSink.start() }
        CoroutineLauncher.launch(globalScope) { component.sensorMonitor.execute() }
        CoroutineLauncher.launch(globalScope) { component.alarmController.start() }
        CoroutineLauncher.launch(globalScope) { component.uploader.syncServerTime() }
        CoroutineLauncher.launch(globalScope) { component.sensorRecordingStarter.start() }
        CoroutineLaunchers.launchWithErrorHandler(globalScope) { component.locationTracker.execute() }
        CoroutineLaunchers.launchWithErrorHandler(globalScope) { component.recordingDatabase.run() }
        CoroutineLaunchers.launchWithErrorHandler(globalScope) { component.alarmManagerDatabase.run() }
        CoroutineLaunchers.launchWithErrorHandler(globalScope) { component.recordingPolicy.execute() }
        CoroutineLaunchers.launchWithErrorHandler(globalScope) { component.eventBus.runOnce() }
        // Returns as soon as the launches are issued, without waiting for any job to start or
        // finish.
        return component
    }

    fun initRecording(
        configuration: TrueMotionRecordingConfiguration,
        core: TrueMotionCore,
        common: TrueMotionCommon
    ): RecordingComponent {
        // getAndSet marks the flag before the graph is built, so two concurrent calls cannot both
        // pass. The second caller gets an IllegalStateException from check.
        check(!initialized.getAndSet(true)) { "TrueMotionRecording is already initialized." }
        LogRegistry.setDispatcher(LogDispatcher())
        // Registration happens before the graph is built, so it is done even if createRecording
        // later throws.
        TrueMotionCoreHolder2.getSdkRegistry().registerSdk("unified_drive_detector", "1.1.1-1029-296f1e1")
        // The component returned by createRecording is passed back to the caller through
        // runLogged, under the API.TrueMotionRecording tracker.
        return runLogged(TrueMotionCoreHolder2.getTracker("API.TrueMotionRecording"), "initRecording", valueFormatter = { "" }) {
            createRecording(configuration, core, common)
        }
    }
}
