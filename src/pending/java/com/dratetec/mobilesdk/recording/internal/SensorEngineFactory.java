package com.dratetec.mobilesdk.recording.internal;

import com.dratetec.mobilesdk.core.internal.TrueMotionCoreHolder2;
import com.dratetec.mobilesdk.sensorengineinterface.internal.ExternalDiagnosticListener;

import javax.inject.Provider;

import unnamed.ProviderFactory2;
import unnamed.ProvisionChecks;

/**
 * Despite its name, sensorEngineProvider supplies an ExternalDiagnosticListener. The result is
 * whatever SensorEngineModule.combineSensorEngine returns for that listener and the core holder.
 */
public final class SensorEngineFactory implements ProviderFactory2 {
  private final Provider<ExternalDiagnosticListener> sensorEngineProvider;

  private final Provider<TrueMotionCoreHolder2> coreProvider;

  public SensorEngineFactory(Provider<ExternalDiagnosticListener> sensorEngineProvider,
      Provider<TrueMotionCoreHolder2> coreProvider) {
    this.sensorEngineProvider = sensorEngineProvider;
    this.coreProvider = coreProvider;
  }

  @Override
  public ExternalDiagnosticListener get() {
    // Both inputs are fetched on every call, listener first and then core, because Java evaluates
    // arguments left to right.
    return combineSensorEngine(sensorEngineProvider.get(), coreProvider.get());
  }

  public static SensorEngineFactory create(Provider<ExternalDiagnosticListener> sensorEngineProvider,
      Provider<TrueMotionCoreHolder2> coreProvider) {
    return new SensorEngineFactory(sensorEngineProvider, coreProvider);
  }

  public static ExternalDiagnosticListener combineSensorEngine(ExternalDiagnosticListener sensorEngine,
      TrueMotionCoreHolder2 core) {
    return ProvisionChecks.checkNotNull(SensorEngineModule.Companion.combineSensorEngine(sensorEngine, core));
  }
}
