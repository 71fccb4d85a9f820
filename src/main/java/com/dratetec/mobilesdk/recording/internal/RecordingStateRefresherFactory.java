/*
 * Produces the RecordingStateRefresher that callers receive by passing an inner refresher and a
 * TrueMotionCoreHolder2 to ApiLoggingModule.INSTANCE.provideRecordingStateRefresher. Both
 * providers are resolved on every get call, refresher first, and the module's result is
 * null-checked before it is returned.
 */
package com.dratetec.mobilesdk.recording.internal;

import com.dratetec.mobilesdk.core.internal.TrueMotionCoreHolder2;
import com.dratetec.mobilesdk.recording.api.recordingstate.RecordingStateRefresher;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Returns the RecordingStateRefresher from ApiLoggingModule. Unlike the other ApiLoggingModule
 * factories, it takes only the inner refresher and the core holder, with no CoroutineScope.
 */
public final class RecordingStateRefresherFactory implements Factory {
  /**
   * Source of the inner refresher that the module receives first.
   */
  private final Provider<RecordingStateRefresher> refresherProvider;

  private final Provider<TrueMotionCoreHolder2> coreProvider;

  public RecordingStateRefresherFactory(Provider<RecordingStateRefresher> refresherProvider,
      Provider<TrueMotionCoreHolder2> coreProvider) {
    this.refresherProvider = refresherProvider;
    this.coreProvider = coreProvider;
  }

  /**
   * Each call resolves both providers again and re-runs the module method, so nothing is reused
   * across calls.
   */
  @Override
  public RecordingStateRefresher get() {
    return decorateRefresher(refresherProvider.get(), coreProvider.get());
  }

  public static RecordingStateRefresherFactory create(
      Provider<RecordingStateRefresher> refresherProvider,
      Provider<TrueMotionCoreHolder2> coreProvider) {
    return new RecordingStateRefresherFactory(refresherProvider, coreProvider);
  }

  /**
   * Static, so the wrapping can be applied to values already in hand. A null from the module makes
   * checkNotNullFromProvides throw a NullPointerException.
   */
  public static RecordingStateRefresher decorateRefresher(RecordingStateRefresher refresher,
      TrueMotionCoreHolder2 core) {
    return Preconditions.checkNotNullFromProvides(ApiLoggingModule.INSTANCE.provideRecordingStateRefresher(refresher, core));
  }
}
