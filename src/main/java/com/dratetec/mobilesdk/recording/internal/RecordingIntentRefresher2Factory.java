/*
 * Dagger factory for RecordingIntentRefresher2, which combines a RetryBackoffConfig, the
 * authentication manager, a ConfigRefresher and a set of SensorScopeProvider values named refresh
 * triggers. The factory stores one provider per dependency, and get resolves them in declaration
 * order and passes them to newInstance, which calls the constructor. A new refresher is created on
 * every get.
 */
package com.dratetec.mobilesdk.recording.internal;

import com.dratetec.mobilesdk.core.api.auth.AuthenticationManager;

import java.util.Set;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class RecordingIntentRefresher2Factory implements Factory {
  private final Provider<RetryBackoffConfig> retryBackoffConfigProvider;

  private final Provider<AuthenticationManager> authenticationManagerProvider;

  private final Provider<ConfigRefresher> configRefresherProvider;

  /**
   * Supplies the whole Set in one get call; the set is passed through as is, with whatever members
   * it has, including none.
   */
  private final Provider<Set<SensorScopeProvider>> refreshTriggersProvider;

  public RecordingIntentRefresher2Factory(
      Provider<RetryBackoffConfig> retryBackoffConfigProvider,
      Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<ConfigRefresher> configRefresherProvider,
      Provider<Set<SensorScopeProvider>> refreshTriggersProvider) {
    this.retryBackoffConfigProvider = retryBackoffConfigProvider;
    this.authenticationManagerProvider = authenticationManagerProvider;
    this.configRefresherProvider = configRefresherProvider;
    this.refreshTriggersProvider = refreshTriggersProvider;
  }

  @Override
  public RecordingIntentRefresher2 get() {
    // Resolution follows the argument list: backoff config, authentication manager, config
    // refresher, then triggers.
    return newInstance(retryBackoffConfigProvider.get(), authenticationManagerProvider.get(), configRefresherProvider.get(), refreshTriggersProvider.get());
  }

  public static RecordingIntentRefresher2Factory create(
      Provider<RetryBackoffConfig> retryBackoffConfigProvider,
      Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<ConfigRefresher> configRefresherProvider,
      Provider<Set<SensorScopeProvider>> refreshTriggersProvider) {
    return new RecordingIntentRefresher2Factory(retryBackoffConfigProvider, authenticationManagerProvider, configRefresherProvider, refreshTriggersProvider);
  }

  /**
   * Parameter order mirrors the RecordingIntentRefresher2 constructor.
   */
  public static RecordingIntentRefresher2 newInstance(
      RetryBackoffConfig retryBackoffConfig, AuthenticationManager authenticationManager,
      ConfigRefresher configRefresher, Set<SensorScopeProvider> refreshTriggers) {
    return new RecordingIntentRefresher2(retryBackoffConfig, authenticationManager, configRefresher, refreshTriggers);
  }
}
