package com.dratetec.mobilesdk.recording.internal;

import com.dratetec.mobilesdk.recording.api.TrueMotionRecordingConfiguration;
import com.dratetec.mobilesdk.sensorengineinterface.internal.ExternalDiagnosticListener;
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngine;
import com.dratetec.mobilesdk.sensorengineinterface.internal.StateObserver;

import javax.inject.Provider;

import unnamed.e02;
import unnamed.hg2;
import unnamed.ki1;
import unnamed.SharedInitializer;
import unnamed.qy0;
import unnamed.wr2;

/**
 * Assembles a RecordingSessionController from ten dependencies. Each get() fetches all ten and
 * constructs a new controller.
 */
public final class RecordingEngineFactory implements wr2 {
  private final Provider<SensorEngine> sensorEngineProvider;

  private final Provider<StateObserver> sensorStateProvider;

  private final Provider<ExternalDiagnosticListener> sensorMonitorProvider;

  private final Provider<TrueMotionRecordingConfiguration> configurationProvider;

  private final Provider<SharedInitializer> sharedInitializerProvider;

  private final Provider<hg2> hg2Provider;

  private final Provider<e02> e02Provider;

  private final Provider<qy0> qy0Provider;

  private final Provider<SdkConfigHolder> sdkConfigHolderProvider;

  private final Provider<ki1> ki1Provider;

  /**
   * Every provider is only stored here. None is read until get() runs, so building the factory
   * never triggers the dependencies.
   */
  public RecordingEngineFactory(Provider<SensorEngine> sensorEngineProvider,
      Provider<StateObserver> sensorStateProvider,
      Provider<ExternalDiagnosticListener> sensorMonitorProvider,
      Provider<TrueMotionRecordingConfiguration> configurationProvider,
      Provider<SharedInitializer> sharedInitializerProvider, Provider<hg2> hg2Provider,
      Provider<e02> e02Provider, Provider<qy0> qy0Provider,
      Provider<SdkConfigHolder> sdkConfigHolderProvider, Provider<ki1> ki1Provider) {
    this.sensorEngineProvider = sensorEngineProvider;
    this.sensorStateProvider = sensorStateProvider;
    this.sensorMonitorProvider = sensorMonitorProvider;
    this.configurationProvider = configurationProvider;
    this.sharedInitializerProvider = sharedInitializerProvider;
    this.hg2Provider = hg2Provider;
    this.e02Provider = e02Provider;
    this.qy0Provider = qy0Provider;
    this.sdkConfigHolderProvider = sdkConfigHolderProvider;
    this.ki1Provider = ki1Provider;
  }

  @Override
  public RecordingSessionController get() {
    // The providers are resolved left to right in constructor order. If one throws, the ones after
    // it are never asked and no controller is built.
    return newInstance(sensorEngineProvider.get(), sensorStateProvider.get(), sensorMonitorProvider.get(), configurationProvider.get(), sharedInitializerProvider.get(), hg2Provider.get(), e02Provider.get(), qy0Provider.get(), sdkConfigHolderProvider.get(), ki1Provider.get());
  }

  public static RecordingEngineFactory create(Provider<SensorEngine> sensorEngineProvider,
      Provider<StateObserver> sensorStateProvider,
      Provider<ExternalDiagnosticListener> sensorMonitorProvider,
      Provider<TrueMotionRecordingConfiguration> configurationProvider,
      Provider<SharedInitializer> sharedInitializerProvider, Provider<hg2> hg2Provider,
      Provider<e02> e02Provider, Provider<qy0> qy0Provider,
      Provider<SdkConfigHolder> sdkConfigHolderProvider, Provider<ki1> ki1Provider) {
    return new RecordingEngineFactory(sensorEngineProvider, sensorStateProvider, sensorMonitorProvider, configurationProvider, sharedInitializerProvider, hg2Provider, e02Provider, qy0Provider, sdkConfigHolderProvider, ki1Provider);
  }

  /**
   * The parameters mirror the RecordingSessionController constructor one for one. Adding a
   * dependency means updating the fields, the constructor, create(), get() and this method
   * together, with the same position everywhere.
   */
  public static RecordingSessionController newInstance(SensorEngine sensorEngine,
      StateObserver sensorState, ExternalDiagnosticListener sensorMonitor,
      TrueMotionRecordingConfiguration configuration, SharedInitializer sharedInitializer, hg2 hg2, e02 e02,
      qy0 qy0, SdkConfigHolder sdkConfigHolder, ki1 ki1) {
    return new RecordingSessionController(sensorEngine, sensorState, sensorMonitor, configuration, sharedInitializer, hg2, e02, qy0, sdkConfigHolder, ki1);
  }
}
