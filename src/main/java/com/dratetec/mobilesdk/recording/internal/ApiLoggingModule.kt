/*
 * Turns each raw recording API implementation into a logging decorator and publishes it as a
 * singleton under @RuntimeQualifier. Every provider receives the unqualified interface, which
 * RecordingBindingsModule3 binds to the concrete implementation. It also receives
 * TrueMotionCoreHolder2, from which it gets a logger named "API." plus the interface name. Code
 * that injects the qualified type therefore gets the decorated instance, while an unqualified
 * injection reaches the implementation directly and goes unlogged. All providers except the
 * RecordingStateRefresher one also pass the main-scope CoroutineScope into the decorator.
 */
package com.dratetec.mobilesdk.recording.internal

import com.dratetec.mobilesdk.core.internal.TrueMotionCoreHolder2
import com.dratetec.mobilesdk.recording.api.device.RecordingDeviceManager
import com.dratetec.mobilesdk.recording.api.drivingdetector.DrivingDetector
import com.dratetec.mobilesdk.recording.api.hardbrake.HardBrakeDetector
import com.dratetec.mobilesdk.recording.api.manager.RecordingManager
import com.dratetec.mobilesdk.recording.api.permission.RecordingPermissionsManager
import com.dratetec.mobilesdk.recording.api.playback.PlaybackManager
import com.dratetec.mobilesdk.recording.api.recordingstate.RecordingStateRefresher
import com.dratetec.mobilesdk.recording.api.scheduler.RecordingScheduler
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import unnamed.MainScopeQualifier
import unnamed.RuntimeQualifier

/**
 * Wraps the public recording API interfaces in decorators that log each API call.
 * Every decorator gets its own API logger, obtained under the `API.<interface>` name.
 */
@Module
internal object ApiLoggingModule {
  /**
   * The constructor argument order is delegate, logger, scope. Every decorator built in this
   * module follows that order, and only RecordingStateRefresher leaves the scope off.
   */
  @Provides @RuntimeQualifier @Singleton
  fun providePlaybackManager(
    delegate: PlaybackManager,
    internalApi: TrueMotionCoreHolder2,
    @MainScopeQualifier scope: CoroutineScope,
  ): PlaybackManager = LoggingPlaybackManager(delegate, internalApi.tracker("API.PlaybackManager"), scope)

  @Provides @RuntimeQualifier @Singleton
  fun provideRecordingPermissionsManager(
    delegate: RecordingPermissionsManager,
    internalApi: TrueMotionCoreHolder2,
    @MainScopeQualifier scope: CoroutineScope,
  ): RecordingPermissionsManager = LoggingRecordingPermissionsManager(
    delegate,
    internalApi.tracker("API.RecordingPermissionsManager"),
    scope,
  )

  /**
   * Being a singleton matters here because ApiLoggingRecordingManager builds its logged state
   * flows once per instance, so one instance means one set of those flows per component.
   */
  @Provides @RuntimeQualifier @Singleton
  fun provideRecordingManager(
    delegate: RecordingManager,
    internalApi: TrueMotionCoreHolder2,
    @MainScopeQualifier scope: CoroutineScope,
  ): RecordingManager = ApiLoggingRecordingManager(delegate, internalApi.tracker("API.RecordingManager"), scope)

  @Provides @RuntimeQualifier @Singleton
  fun provideRecordingScheduler(
    delegate: RecordingScheduler,
    internalApi: TrueMotionCoreHolder2,
    @MainScopeQualifier scope: CoroutineScope,
  ): RecordingScheduler = LoggingRecordingScheduler(delegate, internalApi.tracker("API.RecordingScheduler"), scope)

  @Provides @RuntimeQualifier @Singleton
  fun provideRecordingDeviceManager(
    delegate: RecordingDeviceManager,
    internalApi: TrueMotionCoreHolder2,
    @MainScopeQualifier scope: CoroutineScope,
  ): RecordingDeviceManager = LoggingRecordingDeviceManager(
    delegate,
    internalApi.tracker("API.RecordingDeviceManager"),
    scope,
  )

  @Provides @RuntimeQualifier @Singleton
  fun provideHardBrakeDetector(
    delegate: HardBrakeDetector,
    internalApi: TrueMotionCoreHolder2,
    @MainScopeQualifier scope: CoroutineScope,
  ): HardBrakeDetector = ApiLoggingHardBrakeDetector(delegate, internalApi.tracker("API.HardBrakeDetector"), scope)

  @Provides @RuntimeQualifier @Singleton
  fun provideDrivingDetector(
    delegate: DrivingDetector,
    internalApi: TrueMotionCoreHolder2,
    @MainScopeQualifier scope: CoroutineScope,
  ): DrivingDetector = LoggedDrivingDetector(delegate, internalApi.tracker("API.DrivingDetector"), scope)

  /**
   * No CoroutineScope is requested here, so this decorator is built from the delegate and logger
   * alone.
   */
  @Provides @RuntimeQualifier @Singleton
  fun provideRecordingStateRefresher(
    delegate: RecordingStateRefresher,
    internalApi: TrueMotionCoreHolder2,
  ): RecordingStateRefresher =
    LoggingRecordingStateRefresher(delegate, internalApi.tracker("API.RecordingStateRefresher"))

}
