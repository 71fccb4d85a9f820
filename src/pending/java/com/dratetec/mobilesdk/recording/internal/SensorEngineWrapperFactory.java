package com.dratetec.mobilesdk.recording.internal;

import com.dratetec.mobilesdk.core.internal.TrueMotionCoreHolder2;
import com.dratetec.mobilesdk.sensorengineinterface.internal.EngineController;

import javax.inject.Provider;

import unnamed.ProviderFactory2;
import unnamed.nz6;

public final class SensorEngineWrapperFactory implements ProviderFactory2 {
  private final Provider<EngineController> sensorProvider;

  private final Provider<TrueMotionCoreHolder2> coreProvider;

  public SensorEngineWrapperFactory(Provider<EngineController> sensorProvider,
      Provider<TrueMotionCoreHolder2> coreProvider) {
    this.sensorProvider = sensorProvider;
    this.coreProvider = coreProvider;
  }

  @Override
  public EngineController get() {
    return decorateSensor(sensorProvider.get(), coreProvider.get());
  }

  public static SensorEngineWrapperFactory create(Provider<EngineController> sensorProvider,
      Provider<TrueMotionCoreHolder2> coreProvider) {
    return new SensorEngineWrapperFactory(sensorProvider, coreProvider);
  }

  /**
   * Input and result are both EngineController, and the cast throws ClassCastException if
   * decorateSensor returns another type. Each get() decorates anew.
   */
  public static EngineController decorateSensor(EngineController sensor,
      TrueMotionCoreHolder2 core) {
    return (EngineController) nz6.d(SensorEngineModule.Companion.decorateSensor(sensor, core));
  }
}
