package com.dratetec.mobilesdk.recording.internal;

import com.dratetec.mobilesdk.sensorengineinterface.internal.EngineTask;
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngine;

import javax.inject.Provider;

import unnamed.nz6;
import unnamed.wr2;

public final class SensorDataFactory implements wr2 {
  private final Provider<SensorEngine> engineProvider;

  public SensorDataFactory(Provider<SensorEngine> engineProvider) {
    this.engineProvider = engineProvider;
  }

  @Override
  public final EngineTask get() {
    return createFromEngine(engineProvider.get());
  }

  public static SensorDataFactory create(Provider<SensorEngine> engineProvider) {
    return new SensorDataFactory(engineProvider);
  }

  /**
   * The engine task comes from the given engine via provideEngineTask. The result passes through
   * nz6.d and is cast, so a different type throws ClassCastException here.
   */
  public static EngineTask createFromEngine(SensorEngine e) {
    return (EngineTask) nz6.d(SensorEngineModule.Companion.provideEngineTask(e));
  }
}
