/*
 * Constructs a new RecordingPermissionsManagerImpl from the EngineTask that its provider yields,
 * on every get call, with no module step or null check.
 */
package com.dratetec.mobilesdk.recording.internal;

import com.dratetec.mobilesdk.sensorengineinterface.internal.EngineTask;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class SessionFactory implements Factory {
  private final Provider<EngineTask> sourceProvider;

  public SessionFactory(Provider<EngineTask> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  @Override
  public RecordingPermissionsManagerImpl get() {
    return provideSession(sourceProvider.get());
  }

  public static SessionFactory create(Provider<EngineTask> sourceProvider) {
    return new SessionFactory(sourceProvider);
  }

  /**
   * Static, so a RecordingPermissionsManagerImpl can be built from an EngineTask already at hand.
   * Each call creates a new object.
   */
  public static RecordingPermissionsManagerImpl provideSession(EngineTask source) {
    return new RecordingPermissionsManagerImpl(source);
  }
}
