/*
 * Dagger factory for RecordingSettingsSyncer, which is wired to a RecordingToggle, the sensor
 * EngineController and the SessionStateHolder. Three providers are captured at construction, and
 * get resolves each and feeds newInstance, which runs the constructor. create is a static
 * shorthand for the constructor.
 */
package com.dratetec.mobilesdk.recording.internal;

import com.dratetec.mobilesdk.core.internal.SessionStateHolder;
import com.dratetec.mobilesdk.sensorengineinterface.internal.EngineController;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class RecordingSettingsSyncerFactory implements Factory {
  private final Provider<RecordingToggle> recordingToggleProvider;

  private final Provider<EngineController> engineControllerProvider;

  private final Provider<SessionStateHolder> sessionStateHolderProvider;

  public RecordingSettingsSyncerFactory(Provider<RecordingToggle> recordingToggleProvider,
      Provider<EngineController> engineControllerProvider,
      Provider<SessionStateHolder> sessionStateHolderProvider) {
    this.recordingToggleProvider = recordingToggleProvider;
    this.engineControllerProvider = engineControllerProvider;
    this.sessionStateHolderProvider = sessionStateHolderProvider;
  }

  @Override
  public RecordingSettingsSyncer get() {
    // The toggle is resolved first, then the engine controller, then the session state holder; an
    // exception from any provider stops the chain before later ones are queried and before the
    // syncer exists.
    return newInstance(recordingToggleProvider.get(), engineControllerProvider.get(), sessionStateHolderProvider.get());
  }

  public static RecordingSettingsSyncerFactory create(
      Provider<RecordingToggle> recordingToggleProvider,
      Provider<EngineController> engineControllerProvider,
      Provider<SessionStateHolder> sessionStateHolderProvider) {
    return new RecordingSettingsSyncerFactory(recordingToggleProvider, engineControllerProvider, sessionStateHolderProvider);
  }

  public static RecordingSettingsSyncer newInstance(RecordingToggle recordingToggle,
      EngineController engineController, SessionStateHolder sessionStateHolder) {
    return new RecordingSettingsSyncer(recordingToggle, engineController, sessionStateHolder);
  }
}
