/*
 * Declares the recording dependency graph. It covers the workers that RecordingBootstrap starts,
 * the sensor engine and configuration pieces, and the public manager types. RecordingBootstrap
 * creates it through the factory and reads sensorEngine once to force its creation. It then hands
 * the whole component to the holders and launches one coroutine each for twelve of its members,
 * calling their start, execute, run, refreshState, syncServerTime or runOnce method.
 */
package com.dratetec.mobilesdk.recording.internal

import com.dratetec.mobilesdk.common.api.TrueMotionCommon
import com.dratetec.mobilesdk.core.api.TrueMotionCore
import com.dratetec.mobilesdk.core.internal.Startable2
import com.dratetec.mobilesdk.core.internal.TrueMotionCoreHolder2
import com.dratetec.mobilesdk.recording.api.TrueMotionRecordingConfiguration
import com.dratetec.mobilesdk.recording.api.device.RecordingDeviceManager
import com.dratetec.mobilesdk.recording.api.drivingdetector.DrivingDetector
import com.dratetec.mobilesdk.recording.api.hardbrake.HardBrakeDetector
import com.dratetec.mobilesdk.recording.api.manager.RecordingManager
import com.dratetec.mobilesdk.recording.api.permission.RecordingPermissionsManager
import com.dratetec.mobilesdk.recording.api.playback.PlaybackManager
import com.dratetec.mobilesdk.recording.api.recordingstate.RecordingStateRefresher
import com.dratetec.mobilesdk.recording.api.scheduler.RecordingScheduler
import com.dratetec.mobilesdk.sensorengineinterface.internal.FlowProvider
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngine
import com.dratetec.mobilesdk.sensorengineinterface.internal.TripRecordingToggle
import javax.inject.Named
import unnamed.CmtFgs as ForegroundServiceConfig
import unnamed.MainScopeQualifier
import unnamed.RuntimeQualifier
import unnamed.SharedInitializer
import kotlinx.coroutines.CoroutineScope

internal interface RecordingComponent {
    val globalScope: CoroutineScope
    val stateMachine: RecordingStateSource
    /**
     * recordingDatabase and alarmManagerDatabase share the Startable2 type. The Named qualifiers
     * are what keep their two bindings apart, and RecordingBootstrap runs both of them.
     */
    @get:Named("RecordingDatabase")
    val recordingDatabase: Startable2
    @get:Named("AlarmManagerDatabase")
    val alarmManagerDatabase: Startable2
    val uploader: ServerTimeSync
    @MainScopeQualifier
    val sensorRecordingStarter: SensorRecordingStarter2
    val alarmController: Startable
    val sensorMonitor: StartableWorker
    val recordingPolicy: RefreshableWorker
    val eventSink: RecordingLifecycle2
    val eventBus: RecordingStarter
    val locationTracker: SuspendAction
    val tripCollector: StoppableWorker
    val storage: Refreshable
    val configStore: FlowProvider
    val sensorEngineProbe: TripRecordingToggle
    /**
     * RecordingBootstrap reads this right after creating the component, before the holders are set
     * or any job is launched.
     */
    val sensorEngine: SensorEngine
    val sensorEngineController: RecordingAlarmHandler
    /**
     * The RuntimeQualifier members expose the public API types. The qualifier selects their
     * bindings separately from any unqualified binding of the same type.
     */
    @get:RuntimeQualifier
    val permissionsManager: RecordingPermissionsManager
    @get:RuntimeQualifier
    val deviceManager: RecordingDeviceManager
    @get:RuntimeQualifier
    val recordingManager: RecordingManager
    @get:RuntimeQualifier
    val drivingDetector: DrivingDetector
    @get:RuntimeQualifier
    val recordingScheduler: RecordingScheduler
    @get:RuntimeQualifier
    val hardBrakeDetector: HardBrakeDetector
    @get:RuntimeQualifier
    val playbackManager: PlaybackManager
    @get:RuntimeQualifier
    val stateRefresher: RecordingStateRefresher

    /**
     * All six arguments are bound as given and shared with every injection of their type. Dagger
     * rejects null for any of them at creation.
     */
    interface Factory {
        /**
         * Each call yields a new graph, whose scoped bindings are not shared with any earlier
         * graph. createRecording calls this every time it runs.
         */
        fun create(
            core: TrueMotionCore,
            common: TrueMotionCommon,
            configuration: TrueMotionRecordingConfiguration,
            internalApi: TrueMotionCoreHolder2,
            driveDetector: SharedInitializer,
            fgs: ForegroundServiceConfig,
        ): RecordingComponent
    }
}
