/*
 * Produces the RecordingScheduler that callers receive by handing an inner scheduler, a
 * TrueMotionCoreHolder2 and a CoroutineScope to
 * ApiLoggingModule.INSTANCE.provideRecordingScheduler. get resolves the three providers left to
 * right on every call and delegates to decorateScheduler, whose null-checked result it returns.
 */
package com.dratetec.mobilesdk.recording.internal;

import com.dratetec.mobilesdk.core.internal.TrueMotionCoreHolder2;
import com.dratetec.mobilesdk.recording.api.scheduler.RecordingScheduler;

import javax.inject.Provider;

import dagger.internal.Factory;
import kotlinx.coroutines.CoroutineScope;
import dagger.internal.Preconditions;

/**
 * Returns the RecordingScheduler from ApiLoggingModule, built from the inner scheduler, the core
 * holder and a CoroutineScope.
 */
public final class RecordingSchedulerFactory implements Factory {
  /**
   * Source of the inner RecordingScheduler that the module receives first.
   */
  private final Provider<RecordingScheduler> schedulerProvider;

  private final Provider<TrueMotionCoreHolder2> coreProvider;

  /**
   * Supplies the CoroutineScope argument. Its get runs on every call to this factory's get.
   */
  private final Provider<CoroutineScope> dependencyProvider;

  public RecordingSchedulerFactory(Provider<RecordingScheduler> schedulerProvider,
      Provider<TrueMotionCoreHolder2> coreProvider,
      Provider<CoroutineScope> dependencyProvider) {
    this.schedulerProvider = schedulerProvider;
    this.coreProvider = coreProvider;
    this.dependencyProvider = dependencyProvider;
  }

  /**
   * Nothing is cached between calls, so each call re-runs the providers and the module method.
   */
  @Override
  public RecordingScheduler get() {
    return decorateScheduler(schedulerProvider.get(), coreProvider.get(), dependencyProvider.get());
  }

  /**
   * Stores the providers without resolving them. Resolution waits until get.
   */
  public static RecordingSchedulerFactory create(Provider<RecordingScheduler> schedulerProvider,
      Provider<TrueMotionCoreHolder2> coreProvider,
      Provider<CoroutineScope> dependencyProvider) {
    return new RecordingSchedulerFactory(schedulerProvider, coreProvider, dependencyProvider);
  }

  /**
   * Static so the same wrapping applies to values obtained without providers. The result passes
   * through Preconditions.checkNotNullFromProvides.
   */
  public static RecordingScheduler decorateScheduler(RecordingScheduler scheduler,
      TrueMotionCoreHolder2 core, CoroutineScope dependency) {
    return Preconditions.checkNotNullFromProvides(ApiLoggingModule.INSTANCE.provideRecordingScheduler(scheduler, core, dependency));
  }
}
