package com.dratetec.mobilesdk.recording.internal;

import com.dratetec.mobilesdk.core.internal.TrueMotionCoreHolder2;
import com.dratetec.mobilesdk.recording.api.recordingstate.RecordingStateRefresher;

import javax.inject.Provider;

import unnamed.ProviderFactory2;
import unnamed.nz6;

/**
 * Returns the RecordingStateRefresher from ApiLoggingModule. Unlike the other ApiLoggingModule
 * factories, it takes only the inner refresher and the core holder, with no ki1.
 */
public final class RecordingStateRefresherFactory implements ProviderFactory2 {
  private final Provider<RecordingStateRefresher> refresherProvider;

  private final Provider<TrueMotionCoreHolder2> coreProvider;

  public RecordingStateRefresherFactory(Provider<RecordingStateRefresher> refresherProvider,
      Provider<TrueMotionCoreHolder2> coreProvider) {
    this.refresherProvider = refresherProvider;
    this.coreProvider = coreProvider;
  }

  @Override
  public RecordingStateRefresher get() {
    // Both providers are resolved on every call, in the parameter order of decorateRefresher.
    return decorateRefresher(refresherProvider.get(), coreProvider.get());
  }

  public static RecordingStateRefresherFactory create(
      Provider<RecordingStateRefresher> refresherProvider,
      Provider<TrueMotionCoreHolder2> coreProvider) {
    return new RecordingStateRefresherFactory(refresherProvider, coreProvider);
  }

  public static RecordingStateRefresher decorateRefresher(RecordingStateRefresher refresher,
      TrueMotionCoreHolder2 core) {
    return nz6.d(ApiLoggingModule.INSTANCE.provideRecordingStateRefresher(refresher, core));
  }
}
