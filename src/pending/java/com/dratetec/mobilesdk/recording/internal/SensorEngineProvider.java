package com.dratetec.mobilesdk.recording.internal;

import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngine;
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngineConfiguration;

import javax.inject.Provider;

import unnamed.ProviderFactory2;
import unnamed.ProvisionChecks;

/**
 * Produces the SensorEngine by delegating to SensorEngineModule.Companion. Both inputs are
 * resolved again on each call to get().
 */
public final class SensorEngineProvider implements ProviderFactory2 {
  private final Provider<SensorEngineFactory2> sensorEngineFactoryProvider;

  private final Provider<SensorEngineConfiguration> configurationProvider;

  public SensorEngineProvider(Provider<SensorEngineFactory2> sensorEngineFactoryProvider,
      Provider<SensorEngineConfiguration> configurationProvider) {
    this.sensorEngineFactoryProvider = sensorEngineFactoryProvider;
    this.configurationProvider = configurationProvider;
  }

  @Override
  public SensorEngine get() {
    return provideSensorEngine(sensorEngineFactoryProvider.get(), configurationProvider.get());
  }

  public static SensorEngineProvider create(
      Provider<SensorEngineFactory2> sensorEngineFactoryProvider,
      Provider<SensorEngineConfiguration> configurationProvider) {
    return new SensorEngineProvider(sensorEngineFactoryProvider, configurationProvider);
  }

  public static SensorEngine provideSensorEngine(SensorEngineFactory2 sensorEngineFactory,
      SensorEngineConfiguration configuration) {
    // The module result passes through ProvisionChecks.checkNotNull and is then cast back to
    // SensorEngine. Any null handling happens in that check, not here.
    return (SensorEngine) ProvisionChecks.checkNotNull(SensorEngineModule.Companion.createSensorEngine(sensorEngineFactory, configuration));
  }
}
