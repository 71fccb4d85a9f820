/*
 * Produces the RecordingManager that callers see by handing an inner RecordingManager, a
 * TrueMotionCoreHolder2 and a CoroutineScope to ApiLoggingModule.INSTANCE.provideRecordingManager.
 * The three values come from providers resolved left to right on every get call, and the module's
 * return value is what callers receive.
 */
package com.dratetec.mobilesdk.recording.internal;

import com.dratetec.mobilesdk.core.internal.TrueMotionCoreHolder2;
import com.dratetec.mobilesdk.recording.api.manager.RecordingManager;

import javax.inject.Provider;

import dagger.internal.Factory;
import kotlinx.coroutines.CoroutineScope;
import dagger.internal.Preconditions;

/**
 * Returns the RecordingManager from ApiLoggingModule, built from the inner manager, the core
 * holder and a CoroutineScope.
 */
public final class RecordingManagerFactory implements Factory {
  /**
   * Source of the inner RecordingManager that is passed to the module as its first argument.
   */
  private final Provider<RecordingManager> managerProvider;

  private final Provider<TrueMotionCoreHolder2> coreProvider;

  /**
   * Supplies the CoroutineScope argument. Its get runs on every call to this factory's get.
   */
  private final Provider<CoroutineScope> dependencyProvider;

  public RecordingManagerFactory(Provider<RecordingManager> managerProvider,
      Provider<TrueMotionCoreHolder2> coreProvider,
      Provider<CoroutineScope> dependencyProvider) {
    this.managerProvider = managerProvider;
    this.coreProvider = coreProvider;
    this.dependencyProvider = dependencyProvider;
  }

  /**
   * Builds a fresh result on each call because nothing is stored between calls.
   */
  @Override
  public RecordingManager get() {
    return decorateManager(managerProvider.get(), coreProvider.get(), dependencyProvider.get());
  }

  /**
   * Only stores the three providers. None of them is resolved until get is called.
   */
  public static RecordingManagerFactory create(Provider<RecordingManager> managerProvider,
      Provider<TrueMotionCoreHolder2> coreProvider,
      Provider<CoroutineScope> dependencyProvider) {
    return new RecordingManagerFactory(managerProvider, coreProvider, dependencyProvider);
  }

  /**
   * Static so the wrapping can be applied without going through providers. The result passes
   * through Preconditions.checkNotNullFromProvides.
   */
  public static RecordingManager decorateManager(RecordingManager manager,
      TrueMotionCoreHolder2 core, CoroutineScope dependency) {
    return Preconditions.checkNotNullFromProvides(ApiLoggingModule.INSTANCE.provideRecordingManager(manager, core, dependency));
  }
}
