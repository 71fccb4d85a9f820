package com.dratetec.mobilesdk.recording.internal

import com.dratetec.mobilesdk.recording.internal.SensorScopeProvider as AppLogger
import dagger.Binds
import dagger.Module

@Module
internal abstract class RecordingBindingsModule {
    @Binds
    abstract fun bindSuspendAction(impl: RecordingIntentRefresher): SuspendAction

    @Binds
    abstract fun bindStoppableWorker(impl: RecordingIntentRefresher2): StoppableWorker

    /**
     * Injecting RecordingStarter yields DailyRefreshScheduler, which runs the daily refresh
     * scheduling.
     */
    @Binds
    abstract fun bindRecordingStarter(impl: DailyRefreshScheduler): RecordingStarter

    /**
     * These five bindings all target AppLogger.
     */
    @Binds abstract fun bindMonitoringPeriodTrigger(impl: MonitoringPeriodTrigger): AppLogger

    @Binds abstract fun bindConnectivityFlowProvider(impl: ConnectivityFlowProvider): AppLogger

    @Binds abstract fun bindSensorEngineRecordingStateSource(impl: SensorEngineRecordingStateSource): AppLogger

    @Binds abstract fun bindRecordingPauseScheduler(impl: RecordingPauseScheduler): AppLogger

    @Binds abstract fun bindActiveRecordingDeviceState(impl: ActiveRecordingDeviceState): AppLogger
}
