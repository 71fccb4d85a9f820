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
import dagger.BindsInstance
import dagger.Component
import javax.inject.Named
import javax.inject.Singleton
import unnamed.ForegroundServiceConfig
import unnamed.MainScopeQualifier
import unnamed.RuntimeQualifier
import unnamed.SdkUtilTmInternalApi
import unnamed.SharedInitializer
import unnamed.ki1

@Singleton
@Component(
    modules = [CoreServicesModule::class, RecordingModule3::class, RecordingModule::class, TrueMotionManagersModule::class, SensorEngineModule::class, DatabaseModule::class, RetrofitModule::class, RetrofitServiceModule::class, InterfaceBindingsModule::class, RecordingBindingsModule3::class, AlarmModule::class, ApiLoggingModule::class, RecordingBindingsModule2::class, SensorEngineSelectionModule::class, RecordingModule2::class, ConfigBindingsModule::class]
)
/**
 * Entry points into the recording graph; RecordingBootstrap reads them right after the factory
 * returns.
 */
internal interface RecordingComponent {
    val globalScope: ki1
    val stateMachine: RecordingStateSource
    /**
     * The qualifier targets the getter so Dagger sees it. Both database accessors share the
     * Startable2 type, and only the name tells them apart.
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
     * createRecording reads this only to force eager creation of the engine.
     */
    val sensorEngine: SensorEngine
    val sensorEngineController: RecordingAlarmHandler
    /**
     * These accessors are satisfied only by bindings carrying RuntimeQualifier, not by unqualified
     * bindings of the same type.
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
     * All seven arguments are bound as given and shared with every injection of their type. Dagger
     * rejects null for any of them at creation.
     */
    @Component.Factory
    interface RecordingComponentFactory {
        fun create(
            @BindsInstance core: TrueMotionCore,
            @BindsInstance common: TrueMotionCommon,
            @BindsInstance configuration: TrueMotionRecordingConfiguration,
            @BindsInstance internalApi: TrueMotionCoreHolder2,
            @BindsInstance sdkUtilTmInternalApi: SdkUtilTmInternalApi,
            @BindsInstance driveDetector: SharedInitializer,
            @BindsInstance fgs: ForegroundServiceConfig,
        ): RecordingComponent
    }
}
