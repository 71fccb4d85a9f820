/*
 * Builds a RecordingIntentRefresher that depends only on a ConfigRefresher. create wraps the
 * provider, and each get fetches a ConfigRefresher and passes it to newInstance, which returns a
 * new refresher, so repeated get calls never return the same object.
 */
package com.dratetec.mobilesdk.recording.internal;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class RecordingIntentRefresherFactory implements Factory {
  private final Provider<ConfigRefresher> configRefresherProvider;

  public RecordingIntentRefresherFactory(Provider<ConfigRefresher> configRefresherProvider) {
    this.configRefresherProvider = configRefresherProvider;
  }

  @Override
  public RecordingIntentRefresher get() {
    return newInstance(configRefresherProvider.get());
  }

  public static RecordingIntentRefresherFactory create(
      Provider<ConfigRefresher> configRefresherProvider) {
    return new RecordingIntentRefresherFactory(configRefresherProvider);
  }

  public static RecordingIntentRefresher newInstance(ConfigRefresher configRefresher) {
    return new RecordingIntentRefresher(configRefresher);
  }
}
