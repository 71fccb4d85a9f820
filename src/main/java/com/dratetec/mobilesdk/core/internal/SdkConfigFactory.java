/*
 * Builds RemoteConfigUpdateScheduler instances by direct construction: get() resolves the
 * AuthenticationManager provider before the WorkManager provider and passes both to newSdkConfig.
 * Because a constructor never returns null, no checkNotNullFromProvides wrapping is applied here,
 * unlike the factories that delegate to modules.
 */
package com.dratetec.mobilesdk.core.internal;

import com.dratetec.mobilesdk.core.api.auth.AuthenticationManager;
import com.dratetec.mobilesdk.core.internal.sdkconfiguration.RemoteConfigUpdateScheduler;

import javax.inject.Provider;

import dagger.internal.Factory;
import androidx.work.WorkManager;

/**
 * Creates a new RemoteConfigUpdateScheduler on each get() from the AuthenticationManager and the
 * WorkManager. The WorkManager arrives through settingsProvider.
 */
public final class SdkConfigFactory implements Factory {
  private final Provider<AuthenticationManager> authProvider;

  private final Provider<WorkManager> settingsProvider;

  public SdkConfigFactory(Provider<AuthenticationManager> authProvider,
      Provider<WorkManager> settingsProvider) {
    this.authProvider = authProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public RemoteConfigUpdateScheduler get() {
    return newSdkConfig(authProvider.get(), settingsProvider.get());
  }

  public static SdkConfigFactory create(Provider<AuthenticationManager> authProvider,
      Provider<WorkManager> settingsProvider) {
    return new SdkConfigFactory(authProvider, settingsProvider);
  }

  /**
   * Static, so a scheduler can be built from ready instances without creating the factory; the
   * AuthenticationManager goes first, the WorkManager second.
   */
  public static RemoteConfigUpdateScheduler newSdkConfig(AuthenticationManager authManager,
      WorkManager settings) {
    return new RemoteConfigUpdateScheduler(authManager, settings);
  }
}
