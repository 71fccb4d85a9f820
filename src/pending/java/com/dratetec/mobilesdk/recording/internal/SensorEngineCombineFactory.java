package com.dratetec.mobilesdk.recording.internal;

import com.dratetec.mobilesdk.core.internal.TrueMotionCoreHolder2;
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngine;

import javax.inject.Provider;

import unnamed.nz6;
import unnamed.wr2;

public final class SensorEngineCombineFactory implements wr2 {
  private final Provider<SensorEngine> engineProvider;

  private final Provider<TrueMotionCoreHolder2> commonProvider;

  public SensorEngineCombineFactory(Provider<SensorEngine> engineProvider,
      Provider<TrueMotionCoreHolder2> commonProvider) {
    this.engineProvider = engineProvider;
    this.commonProvider = commonProvider;
  }

  @Override
  public final SensorEngine get() {
    return createFromEngine(engineProvider.get(), commonProvider.get());
  }

  public static SensorEngineCombineFactory create(Provider<SensorEngine> engineProvider,
      Provider<TrueMotionCoreHolder2> commonProvider) {
    return new SensorEngineCombineFactory(engineProvider, commonProvider);
  }

  /**
   * Takes a SensorEngine and returns a SensorEngine built by provideCombinedEngine with the core
   * holder. If engineProvider were bound to this factory, get would recurse. A non-engine result
   * throws at the cast.
   */
  public static SensorEngine createFromEngine(SensorEngine s, TrueMotionCoreHolder2 t) {
    return (SensorEngine) nz6.d(SensorEngineModule.Companion.provideCombinedEngine(s, t));
  }
}
