package com.dratetec.mobilesdk.core.internal;

import com.dratetec.mobilesdk.core.api.auth.AuthenticationManager;
import com.dratetec.mobilesdk.core.internal.sdkconfiguration.RemoteConfigUpdateScheduler;

import javax.inject.Provider;

import unnamed.Factory;
import unnamed.WorkScheduler;

/**
 * Creates a new RemoteConfigUpdateScheduler on each get() from the AuthenticationManager and the
 * WorkScheduler. The WorkScheduler arrives through settingsProvider.
 */
public final class SdkConfigFactory implements Factory {
  private final Provider<AuthenticationManager> authProvider;

  private final Provider<WorkScheduler> settingsProvider;

  public SdkConfigFactory(Provider<AuthenticationManager> authProvider,
      Provider<WorkScheduler> settingsProvider) {
    this.authProvider = authProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public RemoteConfigUpdateScheduler get() {
    return newSdkConfig(authProvider.get(), settingsProvider.get());
  }

  public static SdkConfigFactory create(Provider<AuthenticationManager> authProvider,
      Provider<WorkScheduler> settingsProvider) {
    return new SdkConfigFactory(authProvider, settingsProvider);
  }

  /**
   * Static entry point for callers that already hold both dependencies. It bypasses the providers.
   */
  public static RemoteConfigUpdateScheduler newSdkConfig(AuthenticationManager authManager,
      WorkScheduler settings) {
    return new RemoteConfigUpdateScheduler(authManager, settings);
  }
}
