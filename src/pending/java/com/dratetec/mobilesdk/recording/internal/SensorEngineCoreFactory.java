package com.dratetec.mobilesdk.recording.internal;

import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngine;
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngineCore;

import javax.inject.Provider;

import unnamed.ProviderFactory2;
import unnamed.ProvisionChecks;

/**
 * Derives the SensorEngineCore from a SensorEngine through the module, resolving the engine on
 * each get().
 */
public final class SensorEngineCoreFactory implements ProviderFactory2 {
  private final Provider<SensorEngine> sensorEngineProvider;

  public SensorEngineCoreFactory(Provider<SensorEngine> sensorEngineProvider) {
    this.sensorEngineProvider = sensorEngineProvider;
  }

  @Override
  public SensorEngineCore get() {
    return provideSensorEngineCore(sensorEngineProvider.get());
  }

  public static SensorEngineCoreFactory create(Provider<SensorEngine> sensorEngineProvider) {
    return new SensorEngineCoreFactory(sensorEngineProvider);
  }

  public static SensorEngineCore provideSensorEngineCore(SensorEngine sensorEngine) {
    // The module result passes through ProvisionChecks.checkNotNull and is cast to
    // SensorEngineCore.
    return (SensorEngineCore) ProvisionChecks.checkNotNull(SensorEngineModule.Companion.provideSensorEngineCore(sensorEngine));
  }
}
