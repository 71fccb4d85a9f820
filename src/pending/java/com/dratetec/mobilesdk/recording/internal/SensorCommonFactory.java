package com.dratetec.mobilesdk.recording.internal;

import com.dratetec.mobilesdk.core.internal.TrueMotionCoreHolder2;
import com.dratetec.mobilesdk.sensorengineinterface.internal.FlowProvider;

import javax.inject.Provider;

import unnamed.nz6;
import unnamed.wr2;

public final class SensorCommonFactory implements wr2 {
  private final Provider<FlowProvider> sensorProvider;

  private final Provider<TrueMotionCoreHolder2> commonProvider;

  public SensorCommonFactory(Provider<FlowProvider> sensorProvider,
      Provider<TrueMotionCoreHolder2> commonProvider) {
    this.sensorProvider = sensorProvider;
    this.commonProvider = commonProvider;
  }

  @Override
  public final FlowProvider get() {
    return createFromSensor(sensorProvider.get(), commonProvider.get());
  }

  public static SensorCommonFactory create(Provider<FlowProvider> sensorProvider,
      Provider<TrueMotionCoreHolder2> commonProvider) {
    return new SensorCommonFactory(sensorProvider, commonProvider);
  }

  /**
   * Input and output are both FlowProvider. This returns what provideCombinedFlow builds from the
   * given flow and the core holder. If sensorProvider were bound to this factory, get would
   * recurse without end.
   */
  public static FlowProvider createFromSensor(FlowProvider s, TrueMotionCoreHolder2 t) {
    return (FlowProvider) nz6.d(SensorEngineModule.Companion.provideCombinedFlow(s, t));
  }
}
