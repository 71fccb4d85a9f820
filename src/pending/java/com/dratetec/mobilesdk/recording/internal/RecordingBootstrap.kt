package com.dratetec.mobilesdk.recording.internal

import com.dratetec.mobilesdk.common.api.TrueMotionCommon
import com.dratetec.mobilesdk.core.api.TrueMotionCore
import com.dratetec.mobilesdk.core.internal.CoroutineLaunchers
import com.dratetec.mobilesdk.core.internal.TrueMotionCoreHolder2
import com.dratetec.mobilesdk.core.tminternal.apilog.runLogged
import com.dratetec.mobilesdk.recording.api.TrueMotionRecordingConfiguration
import java.util.concurrent.atomic.AtomicBoolean
import unnamed.CoroutineLauncher
import unnamed.ForegroundServiceConfig
import unnamed.GlobalScopes
import unnamed.LogRegistry
import unnamed.SdkUtilTmInternalApi
import unnamed.SharedInitializer
import unnamed.ki1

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
     * Set once and never cleared, so initRecording succeeds at most once per process.
     */
    private val initialized = AtomicBoolean(false)

    /**
     * Skips the once-only guard; every call builds a new component and launches another full set
     * of coroutines.
     */
    fun createRecording(
        configuration: TrueMotionRecordingConfiguration,
        core: TrueMotionCore,
        common: TrueMotionCommon,
        globalScope: ki1 = GlobalScopes.default,
    ): RecordingComponent {
        // Runs before the factory, which receives SdkUtilTmInternalApi as a bound instance.
        SdkUtilTmInternalApi.initialize()
        val component = DaggerRecordingComponent
            .factory()
            .create(core, common, configuration, TrueMotionCoreHolder2, SdkUtilTmInternalApi, SharedInitializer, ForegroundServiceConfig)
        // Resolving the sensor engine here makes Dagger create it eagerly.
        component.sensorEngine
        // Both holders are set before the coroutines below are launched, so the component is
        // registered by the time any of them runs.
        RecordingComponentHolder.setComponent(component)
        SdkComponentHolder.setComponent(component)

        // Ten independent jobs on globalScope. None awaits another, so their start order is not
        // guaranteed. The last four go through the error-handler launcher.
        CoroutineLauncher.launch(globalScope) { component.stateMachine.refreshState() }
        CoroutineLauncher.launch(globalScope) { component.tripCollector.execute() }
        CoroutineLauncher.launch(globalScope) { component.eventSink.execute() }
        CoroutineLauncher.launch(globalScope) { component.sensorMonitor.start() }
        CoroutineLauncher.launch(globalScope) { component.alarmController.start() }
        CoroutineLauncher.launch(globalScope) { component.uploader.syncServerTime() }
        CoroutineLaunchers.launchWithErrorHandler(globalScope) { component.locationTracker.runOnce() }
        CoroutineLaunchers.launchWithErrorHandler(globalScope) { component.recordingDatabase.run() }
        CoroutineLaunchers.launchWithErrorHandler(globalScope) { component.alarmManagerDatabase.run() }
        CoroutineLaunchers.launchWithErrorHandler(globalScope) { component.recordingPolicy.execute() }
        return component
    }

    fun initRecording(
        configuration: TrueMotionRecordingConfiguration,
        core: TrueMotionCore,
        common: TrueMotionCommon
    ): RecordingComponent {
        // getAndSet raises the flag before any work, so a failed initialization still blocks a
        // retry with this IllegalStateException.
        check(!initialized.getAndSet(true)) { "TrueMotionRecording is already initialized." }
        LogRegistry.setDispatcher(LogDispatcher())
        TrueMotionCoreHolder2.sdkRegistry.register("unified_drive_detector", "1.1.1-1029-296f1e1")
        // Creation runs inside the API tracker under "initRecording"; the result is described as
        // an empty string.
        return TrueMotionCoreHolder2.getTracker("API.TrueMotionRecording").runLogged("initRecording", describeResult = { "" }) {
            createRecording(configuration, core, common)
        }
    }
}
