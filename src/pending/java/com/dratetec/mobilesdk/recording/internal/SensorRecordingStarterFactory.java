package com.dratetec.mobilesdk.recording.internal;

import com.dratetec.mobilesdk.sensorengineinterface.internal.EngineController;

import javax.inject.Provider;

import unnamed.ProviderFactory2;

/**
 * Builds SensorRecordingStarter around an EngineController, which is resolved only inside get().
 */
public final class SensorRecordingStarterFactory implements ProviderFactory2 {
  private final Provider<EngineController> engineControllerProvider;

  public SensorRecordingStarterFactory(Provider<EngineController> engineControllerProvider) {
    this.engineControllerProvider = engineControllerProvider;
  }

  @Override
  public SensorRecordingStarter get() {
    return newInstance(engineControllerProvider.get());
  }

  public static SensorRecordingStarterFactory create(
      Provider<EngineController> engineControllerProvider) {
    return new SensorRecordingStarterFactory(engineControllerProvider);
  }

  public static SensorRecordingStarter newInstance(EngineController engineController) {
    // A new starter is built on every call, even when the controller is shared.
    return new SensorRecordingStarter(engineController);
  }
}
