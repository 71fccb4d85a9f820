package com.dratetec.mobilesdk.recording.internal

import dagger.Binds
import dagger.Module

/** Binds internal interfaces to their implementations. */
@Module
internal abstract class InterfaceBindingsModule {
  @Binds abstract fun bindAlarmActionStore(impl: AlarmActionRepository): AlarmActionStore

  /**
   * Requests for StateObserver receive the InCarStateStore instance.
   */
  @Binds abstract fun bindInCarStateStore_narrow(impl: InCarStateStore): StateObserver

  @Binds abstract fun bindPauseScheduler(impl: ScheduledPauseRepository): PauseScheduler

  @Binds abstract fun bindRecordingToggle(impl: RecordingEnabledStore): RecordingToggle

  /**
   * Requests for ConfigRefresher receive RecordingIntentRepositoryImpl.
   */
  @Binds abstract fun bindTripRecordConfigSync(impl: RecordingIntentRepositoryImpl): ConfigRefresher
}
