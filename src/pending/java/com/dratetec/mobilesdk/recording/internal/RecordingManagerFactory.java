package com.dratetec.mobilesdk.recording.internal;

import com.dratetec.mobilesdk.core.internal.TrueMotionCoreHolder2;
import com.dratetec.mobilesdk.recording.api.manager.RecordingManager;

import javax.inject.Provider;

import unnamed.ProviderFactory2;
import unnamed.ki1;
import unnamed.nz6;

/**
 * Returns the RecordingManager from ApiLoggingModule, built from the inner manager, the core
 * holder and a ki1.
 */
public final class RecordingManagerFactory implements ProviderFactory2 {
  private final Provider<RecordingManager> managerProvider;

  private final Provider<TrueMotionCoreHolder2> coreProvider;

  private final Provider<ki1> dependencyProvider;

  public RecordingManagerFactory(Provider<RecordingManager> managerProvider,
      Provider<TrueMotionCoreHolder2> coreProvider,
      Provider<ki1> dependencyProvider) {
    this.managerProvider = managerProvider;
    this.coreProvider = coreProvider;
    this.dependencyProvider = dependencyProvider;
  }

  @Override
  public RecordingManager get() {
    // Resolves all three providers on every call, in the order decorateManager expects.
    return decorateManager(managerProvider.get(), coreProvider.get(), dependencyProvider.get());
  }

  public static RecordingManagerFactory create(Provider<RecordingManager> managerProvider,
      Provider<TrueMotionCoreHolder2> coreProvider,
      Provider<ki1> dependencyProvider) {
    return new RecordingManagerFactory(managerProvider, coreProvider, dependencyProvider);
  }

  /**
   * Static so the wrapping can be applied without going through providers. The result passes
   * through nz6.d.
   */
  public static RecordingManager decorateManager(RecordingManager manager,
      TrueMotionCoreHolder2 core, ki1 dependency) {
    return nz6.d(ApiLoggingModule.INSTANCE.provideRecordingManager(manager, core, dependency));
  }
}
