package com.dratetec.mobilesdk.recording.internal;

import com.dratetec.mobilesdk.core.internal.TrueMotionCoreHolder2;
import com.dratetec.mobilesdk.sensorengineinterface.internal.UriPlaybackController;

import javax.inject.Provider;

import unnamed.ProviderFactory2;
import unnamed.nz6;

/**
 * Wraps an existing UriPlaybackController together with the core holder through
 * SensorEngineModule. SensorEngineFactory4, by contrast, builds one from a SensorEngine.
 */
public final class SensorEngineWrapperFactory2 implements ProviderFactory2 {
  private final Provider<UriPlaybackController> engineProvider;

  private final Provider<TrueMotionCoreHolder2> coreProvider;

  public SensorEngineWrapperFactory2(Provider<UriPlaybackController> engineProvider,
      Provider<TrueMotionCoreHolder2> coreProvider) {
    this.engineProvider = engineProvider;
    this.coreProvider = coreProvider;
  }

  @Override
  public UriPlaybackController get() {
    return decorateEngine(engineProvider.get(), coreProvider.get());
  }

  public static SensorEngineWrapperFactory2 create(
      Provider<UriPlaybackController> engineProvider,
      Provider<TrueMotionCoreHolder2> coreProvider) {
    return new SensorEngineWrapperFactory2(engineProvider, coreProvider);
  }

  public static UriPlaybackController decorateEngine(UriPlaybackController engine,
      TrueMotionCoreHolder2 core) {
    // Both arguments go to wrapUriPlaybackController, and its result then passes through nz6.d.
    return nz6.d(SensorEngineModule.Companion.wrapUriPlaybackController(engine, core));
  }
}
