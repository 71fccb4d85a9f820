/*
 * Aliases each recording API interface, plus a set of internal interfaces, to a concrete class. It
 * pulls in RecordingBindingsModule through includes, so installing this module also installs that
 * one. The eight public interface bindings are unqualified, and they are what ApiLoggingModule
 * receives as delegates before wrapping them under @RuntimeQualifier. The remaining five bind
 * internal ports such as ServerTimeSync and Startable.
 */
package com.dratetec.mobilesdk.recording.internal

import com.dratetec.mobilesdk.recording.api.device.RecordingDeviceManager
import com.dratetec.mobilesdk.recording.api.drivingdetector.DrivingDetector
import com.dratetec.mobilesdk.recording.api.hardbrake.HardBrakeDetector
import com.dratetec.mobilesdk.recording.api.manager.RecordingManager
import com.dratetec.mobilesdk.recording.api.permission.RecordingPermissionsManager
import com.dratetec.mobilesdk.recording.api.playback.PlaybackManager
import com.dratetec.mobilesdk.recording.api.recordingstate.RecordingStateRefresher
import com.dratetec.mobilesdk.recording.api.scheduler.RecordingScheduler
import dagger.Binds
import dagger.Module

/** Binds each public recording API interface, and several internal
 * interfaces, to its internal implementation. */
@Module(includes = [RecordingBindingsModule::class])
internal abstract class RecordingBindingsModule3 {
  @Binds abstract fun bindRecordingManager(impl: RecordingManagerImpl): RecordingManager
  @Binds abstract fun bindRecordingDeviceManager(impl: RecordingDeviceManagerImpl): RecordingDeviceManager
  @Binds abstract fun bindPlaybackManager(impl: PlaybackManagerImpl): PlaybackManager
  @Binds abstract fun bindRecordingScheduler(impl: RecordingSchedulerImpl): RecordingScheduler
  @Binds abstract fun bindRecordingPermissionsManager(impl: RecordingPermissionsManagerImpl): RecordingPermissionsManager
  /**
   * DrivingDetector resolves to the class Event, which is the instance ApiLoggingModule wraps in
   * LoggedDrivingDetector.
   */
  @Binds abstract fun bindDrivingDetector(impl: Event): DrivingDetector
  @Binds abstract fun bindHardBrakeDetector(impl: SensorHardBrakeDetector): HardBrakeDetector
  @Binds abstract fun bindRecordingStateRefresher(impl: RecordingStateRefresherImpl): RecordingStateRefresher

  @Binds abstract fun bindServerTimeSyncPort(impl: ServerTimeSyncImpl): ServerTimeSync

  @Binds abstract fun bindSensorRecordingStarter(impl: SensorRecordingStarterImpl): SensorRecordingStarter2

  @Binds abstract fun bindAuthAwareRefresher(impl: AuthAwareRefresher): RefreshableWorker

  @Binds abstract fun bindSyncExitHelper(impl: RecordingSettingsSyncer): Startable

  @Binds abstract fun bindRecordingStateSource(impl: RecordingStateController): RecordingStateSource
}
