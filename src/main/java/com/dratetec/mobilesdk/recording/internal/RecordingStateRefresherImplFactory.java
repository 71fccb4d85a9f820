/*
 * Builds a RecordingStateRefresherImpl around a ConfigRefresher taken from the injected provider,
 * producing one new instance per get().
 */
package com.dratetec.mobilesdk.recording.internal;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class RecordingStateRefresherImplFactory implements Factory {
  private final Provider<ConfigRefresher> refresherProvider;

  public RecordingStateRefresherImplFactory(Provider<ConfigRefresher> refresherProvider) {
    this.refresherProvider = refresherProvider;
  }

  @Override
  public final RecordingStateRefresherImpl get() {
    // The refresher is looked up on each call, so two results share a refresher only if the
    // provider returns the same one.
    return createFromRefresher(refresherProvider.get());
  }

  public static RecordingStateRefresherImplFactory create(Provider<ConfigRefresher> refresherProvider) {
    return new RecordingStateRefresherImplFactory(refresherProvider);
  }

  /**
   * Entry point for callers that already hold a ConfigRefresher and want to bypass the provider.
   */
  public static RecordingStateRefresherImpl createFromRefresher(ConfigRefresher refresher) {
    return new RecordingStateRefresherImpl(refresher);
  }
}
