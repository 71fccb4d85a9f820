package com.dratetec.mobilesdk.recording.internal;

import com.dratetec.mobilesdk.sensorengineinterface.internal.EngineController;
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngine;

import javax.inject.Provider;

import unnamed.ProviderFactory2;
import unnamed.nz6;

public final class SensorFactory implements ProviderFactory2 {
  private final Provider<SensorEngine> engineProvider;

  public SensorFactory(Provider<SensorEngine> engineProvider) {
    this.engineProvider = engineProvider;
  }

  @Override
  public EngineController get() {
    // The engine provider is resolved on every call; nothing is cached.
    return provideSensor(engineProvider.get());
  }

  public static SensorFactory create(Provider<SensorEngine> engineProvider) {
    return new SensorFactory(engineProvider);
  }

  /**
   * The cast throws ClassCastException if wrapSensor returns anything other than an
   * EngineController.
   */
  public static EngineController provideSensor(SensorEngine engine) {
    return (EngineController) nz6.d(SensorEngineModule.Companion.wrapSensor(engine));
  }
}
