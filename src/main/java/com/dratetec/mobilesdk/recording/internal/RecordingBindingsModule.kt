/*
 * Tells Dagger which implementation to supply for each of three interfaces, and adds five classes
 * to one multibound set.
 */
package com.dratetec.mobilesdk.recording.internal

import com.dratetec.mobilesdk.recording.internal.SensorScopeProvider as AppLogger
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoSet

@Module
internal abstract class RecordingBindingsModule {
    @Binds
    abstract fun bindSuspendAction(impl: RecordingIntentRefresher): SuspendAction

    @Binds
    abstract fun bindStoppableWorker(impl: RecordingIntentRefresher2): StoppableWorker

    @Binds
    abstract fun bindRecordingStarter(impl: DailyRefreshScheduler): RecordingStarter

    /**
     * These five bindings go into the trigger set (Set<AppLogger>) that RecordingIntentRefresher2 takes.
     */
    @Binds @IntoSet abstract fun bindMonitoringPeriodTrigger(impl: MonitoringPeriodTrigger): AppLogger

    /**
     * AppLogger is an import alias for SensorScopeProvider, so each of the five contributions
     * lands in the set of that type.
     */
    @Binds @IntoSet abstract fun bindConnectivityFlowProvider(impl: ConnectivityFlowProvider): AppLogger

    @Binds @IntoSet abstract fun bindSensorEngineRecordingStateSource(impl: SensorEngineRecordingStateSource): AppLogger

    @Binds @IntoSet abstract fun bindRecordingPauseScheduler(impl: RecordingPauseScheduler): AppLogger

    @Binds @IntoSet abstract fun bindActiveRecordingDeviceState(impl: ActiveRecordingDeviceState): AppLogger
}
