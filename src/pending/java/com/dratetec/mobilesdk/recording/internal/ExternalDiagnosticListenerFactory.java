package com.dratetec.mobilesdk.recording.internal;

import com.dratetec.mobilesdk.sensorengineinterface.internal.ExternalDiagnosticListener;
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngine;

import javax.inject.Provider;

import unnamed.ProviderFactory2;
import unnamed.ProvisionChecks;

/**
 * Turns a SensorEngine into an ExternalDiagnosticListener through
 * SensorEngineModule.bindExternalDiagnosticListener.
 */
public final class ExternalDiagnosticListenerFactory implements ProviderFactory2 {
  private final Provider<SensorEngine> sensorEngineProvider;

  public ExternalDiagnosticListenerFactory(Provider<SensorEngine> sensorEngineProvider) {
    this.sensorEngineProvider = sensorEngineProvider;
  }

  @Override
  public ExternalDiagnosticListener get() {
    return provideSensorEngine(sensorEngineProvider.get());
  }

  public static ExternalDiagnosticListenerFactory create(Provider<SensorEngine> sensorEngineProvider) {
    return new ExternalDiagnosticListenerFactory(sensorEngineProvider);
  }

  /**
   * The method is named provideSensorEngine, yet it returns the listener derived from the engine,
   * not the engine itself.
   */
  public static ExternalDiagnosticListener provideSensorEngine(SensorEngine sensorEngine) {
    return ProvisionChecks.checkNotNull(SensorEngineModule.Companion.bindExternalDiagnosticListener(sensorEngine));
  }
}
