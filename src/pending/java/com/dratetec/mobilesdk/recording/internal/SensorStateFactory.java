package com.dratetec.mobilesdk.recording.internal;

import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngine;
import com.dratetec.mobilesdk.sensorengineinterface.internal.StateObserver;

import javax.inject.Provider;

import unnamed.nz6;
import unnamed.wr2;

public final class SensorStateFactory implements wr2 {
  private final Provider<SensorEngine> engineProvider;

  public SensorStateFactory(Provider<SensorEngine> engineProvider) {
    this.engineProvider = engineProvider;
  }

  @Override
  public final StateObserver get() {
    return createFromEngine(engineProvider.get());
  }

  public static SensorStateFactory create(Provider<SensorEngine> engineProvider) {
    return new SensorStateFactory(engineProvider);
  }

  /**
   * The StateObserver is derived from the given engine via provideStateObserver. The result passes
   * through nz6.d, and a result of another type throws ClassCastException at the cast.
   */
  public static StateObserver createFromEngine(SensorEngine e) {
    return (StateObserver) nz6.d(SensorEngineModule.Companion.provideStateObserver(e));
  }
}
