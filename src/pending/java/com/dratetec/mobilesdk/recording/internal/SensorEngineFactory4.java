package com.dratetec.mobilesdk.recording.internal;

import javax.inject.Provider;

import unnamed.ProviderFactory2;
import unnamed.nz6;

/**
 * Supplies a UriPlaybackController built from whatever SensorEngine the injected provider yields.
 */
public final class SensorEngineFactory4 implements ProviderFactory2 {
  private final Provider<com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngine> engineProvider;

  public SensorEngineFactory4(
      Provider<com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngine> engineProvider) {
    this.engineProvider = engineProvider;
  }

  @Override
  public com.dratetec.mobilesdk.sensorengineinterface.internal.UriPlaybackController get() {
    // The engine provider is queried on every call, so this factory caches no controller.
    return wrapEngine(engineProvider.get());
  }

  public static SensorEngineFactory4 create(
      Provider<com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngine> engineProvider) {
    return new SensorEngineFactory4(engineProvider);
  }

  public static com.dratetec.mobilesdk.sensorengineinterface.internal.UriPlaybackController wrapEngine(
      com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngine engine) {
    // The module's result passes through nz6.d before it is returned.
    return nz6.d(SensorEngineModule.Companion.provideUriPlaybackController(engine));
  }
}
