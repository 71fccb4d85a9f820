package com.dratetec.mobilesdk.recording.internal;

import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngine;
import com.dratetec.mobilesdk.sensorengineinterface.internal.ToggleController;

import javax.inject.Provider;

import unnamed.ProviderFactory2;
import unnamed.ProvisionChecks;

/**
 * Obtains the ToggleController from a SensorEngine through the module rather than by direct
 * construction.
 */
public final class ToggleControllerFactory implements ProviderFactory2 {
  private final Provider<SensorEngine> sensorEngineProvider;

  public ToggleControllerFactory(Provider<SensorEngine> sensorEngineProvider) {
    this.sensorEngineProvider = sensorEngineProvider;
  }

  @Override
  public ToggleController get() {
    return provideToggleController(sensorEngineProvider.get());
  }

  public static ToggleControllerFactory create(Provider<SensorEngine> sensorEngineProvider) {
    return new ToggleControllerFactory(sensorEngineProvider);
  }

  public static ToggleController provideToggleController(SensorEngine sensorEngine) {
    // The module result passes through ProvisionChecks.checkNotNull before the cast to
    // ToggleController.
    return (ToggleController) ProvisionChecks.checkNotNull(SensorEngineModule.Companion.provideToggleController(sensorEngine));
  }
}
