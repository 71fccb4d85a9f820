package com.dratetec.mobilesdk.recording.internal;

import com.dratetec.mobilesdk.core.internal.CoreHolder;
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngineCore;

import javax.inject.Provider;

import unnamed.ProviderFactory2;
import unnamed.ProvisionChecks;

/**
 * Wraps a SensorEngineCore using the CoreHolder and returns the same type it receives.
 */
public final class SensorEngineCoreDecoratorFactory implements ProviderFactory2 {
  private final Provider<SensorEngineCore> sensorEngineCoreProvider;

  private final Provider<CoreHolder> coreHolderProvider;

  public SensorEngineCoreDecoratorFactory(Provider<SensorEngineCore> sensorEngineCoreProvider,
      Provider<CoreHolder> coreHolderProvider) {
    this.sensorEngineCoreProvider = sensorEngineCoreProvider;
    this.coreHolderProvider = coreHolderProvider;
  }

  @Override
  public SensorEngineCore get() {
    // The core provider must resolve to a different binding than this factory. If it pointed back
    // here, get() would call itself without end.
    return decorateSensorEngineCore(sensorEngineCoreProvider.get(), coreHolderProvider.get());
  }

  public static SensorEngineCoreDecoratorFactory create(
      Provider<SensorEngineCore> sensorEngineCoreProvider, Provider<CoreHolder> coreHolderProvider) {
    return new SensorEngineCoreDecoratorFactory(sensorEngineCoreProvider, coreHolderProvider);
  }

  public static SensorEngineCore decorateSensorEngineCore(SensorEngineCore sensorEngineCore,
      CoreHolder coreHolder) {
    return (SensorEngineCore) ProvisionChecks.checkNotNull(SensorEngineModule.Companion.decorateSensorEngineCore(sensorEngineCore, coreHolder));
  }
}
