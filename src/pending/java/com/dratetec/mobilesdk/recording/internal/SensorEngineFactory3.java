package com.dratetec.mobilesdk.recording.internal;

import com.dratetec.mobilesdk.sensorengineinterface.internal.FlowProvider;
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngine;

import javax.inject.Provider;

import unnamed.nz6;
import unnamed.wr2;

public final class SensorEngineFactory3 implements wr2 {
  private final Provider<SensorEngine> engineProvider;

  public SensorEngineFactory3(Provider<SensorEngine> engineProvider) {
    this.engineProvider = engineProvider;
  }

  /**
   * Every call asks the engine provider again before deriving the flow.
   */
  @Override
  public final FlowProvider get() {
    return createFromEngine(engineProvider.get());
  }

  public static SensorEngineFactory3 create(Provider<SensorEngine> engineProvider) {
    return new SensorEngineFactory3(engineProvider);
  }

  /**
   * The module's result passes through nz6.d and is then cast. A value that is not a FlowProvider
   * throws ClassCastException here rather than at first use.
   */
  public static FlowProvider createFromEngine(SensorEngine e) {
    return (FlowProvider) nz6.d(SensorEngineModule.Companion.provideEngineFlow(e));
  }
}
