package com.dratetec.mobilesdk.recording.internal;

import com.dratetec.mobilesdk.core.api.TrueMotionCoreConfiguration;
import com.dratetec.mobilesdk.recording.api.TrueMotionRecordingConfiguration;
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngineConfiguration;

import javax.inject.Provider;

import unnamed.nz6;
import unnamed.wr2;

/**
 * Supplies a SensorEngineConfiguration that SensorEngineModule assembles from the core
 * configuration, the recording configuration and an InitTimeConfig.
 */
public final class SensorEngineProviderFactory implements wr2 {
  private final Provider<TrueMotionCoreConfiguration> coreConfigurationProvider;

  private final Provider<TrueMotionRecordingConfiguration> recordingConfigurationProvider;

  private final Provider<InitTimeConfig> sensorProvider;

  public SensorEngineProviderFactory(
      Provider<TrueMotionCoreConfiguration> coreConfigurationProvider,
      Provider<TrueMotionRecordingConfiguration> recordingConfigurationProvider,
      Provider<InitTimeConfig> sensorProvider) {
    this.coreConfigurationProvider = coreConfigurationProvider;
    this.recordingConfigurationProvider = recordingConfigurationProvider;
    this.sensorProvider = sensorProvider;
  }

  @Override
  public SensorEngineConfiguration get() {
    // Each call fetches all three inputs again, left to right, before assembly starts, so each
    // call yields a freshly built configuration.
    return newInstance(coreConfigurationProvider.get(), recordingConfigurationProvider.get(), sensorProvider.get());
  }

  public static SensorEngineProviderFactory create(
      Provider<TrueMotionCoreConfiguration> coreConfigurationProvider,
      Provider<TrueMotionRecordingConfiguration> recordingConfigurationProvider,
      Provider<InitTimeConfig> sensorProvider) {
    return new SensorEngineProviderFactory(coreConfigurationProvider, recordingConfigurationProvider, sensorProvider);
  }

  public static SensorEngineConfiguration newInstance(TrueMotionCoreConfiguration coreConfiguration,
      TrueMotionRecordingConfiguration recordingConfiguration, InitTimeConfig sensor) {
    // The module result goes through nz6.d before it is returned to the caller.
    return nz6.d(SensorEngineModule.Companion.provideSensorEngineConfiguration(coreConfiguration, recordingConfiguration, sensor));
  }
}
