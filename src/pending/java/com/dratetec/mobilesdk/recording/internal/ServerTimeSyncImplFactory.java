package com.dratetec.mobilesdk.recording.internal;

import com.dratetec.mobilesdk.core.internal.ConnectivityFlow;
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngineCore;

import javax.inject.Provider;

import unnamed.ProviderFactory2;

/**
 * Builds ServerTimeSyncImpl from a connectivity flow and the sensor engine core. Each call to
 * get() constructs a new instance.
 */
public final class ServerTimeSyncImplFactory implements ProviderFactory2 {
  private final Provider<ConnectivityFlow> connectivityFlowProvider;

  private final Provider<SensorEngineCore> sensorEngineCoreProvider;

  public ServerTimeSyncImplFactory(Provider<ConnectivityFlow> connectivityFlowProvider,
      Provider<SensorEngineCore> sensorEngineCoreProvider) {
    this.connectivityFlowProvider = connectivityFlowProvider;
    this.sensorEngineCoreProvider = sensorEngineCoreProvider;
  }

  @Override
  public ServerTimeSyncImpl get() {
    // Java evaluates arguments left to right, so the connectivity flow is obtained before the
    // engine core.
    return newInstance(connectivityFlowProvider.get(), sensorEngineCoreProvider.get());
  }

  public static ServerTimeSyncImplFactory create(Provider<ConnectivityFlow> connectivityFlowProvider,
      Provider<SensorEngineCore> sensorEngineCoreProvider) {
    return new ServerTimeSyncImplFactory(connectivityFlowProvider, sensorEngineCoreProvider);
  }

  /**
   * This static form takes dependencies that are already resolved and bypasses the providers.
   */
  public static ServerTimeSyncImpl newInstance(ConnectivityFlow connectivityFlow,
      SensorEngineCore sensorEngineCore) {
    return new ServerTimeSyncImpl(connectivityFlow, sensorEngineCore);
  }
}
