package com.dratetec.mobilesdk.recording.internal;

import com.dratetec.mobilesdk.core.internal.TrueMotionCoreHolder2;
import com.dratetec.mobilesdk.sensorengineinterface.internal.EngineTask;

import javax.inject.Provider;

import unnamed.ProviderFactory2;
import unnamed.nz6;

public final class SensorEngineDecoratorFactory implements ProviderFactory2 {
  private final Provider<EngineTask> sensorEngineProvider;

  private final Provider<TrueMotionCoreHolder2> coreProvider;

  public SensorEngineDecoratorFactory(Provider<EngineTask> sensorEngineProvider,
      Provider<TrueMotionCoreHolder2> coreProvider) {
    this.sensorEngineProvider = sensorEngineProvider;
    this.coreProvider = coreProvider;
  }

  @Override
  public EngineTask get() {
    // Each get() resolves both providers and decorates again; no decorated task is kept.
    return decorate(sensorEngineProvider.get(), coreProvider.get());
  }

  public static SensorEngineDecoratorFactory create(Provider<EngineTask> sensorEngineProvider,
      Provider<TrueMotionCoreHolder2> coreProvider) {
    return new SensorEngineDecoratorFactory(sensorEngineProvider, coreProvider);
  }

  /**
   * The cast throws ClassCastException if decorateTask hands back something other than an
   * EngineTask, so its return type must stay assignable.
   */
  public static EngineTask decorate(EngineTask sensorEngine, TrueMotionCoreHolder2 core) {
    return (EngineTask) nz6.d(SensorEngineModule.Companion.decorateTask(sensorEngine, core));
  }
}
