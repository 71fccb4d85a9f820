package com.dratetec.mobilesdk.recording.internal;

import com.dratetec.mobilesdk.core.api.appinfo.AppInfoManager;
import com.dratetec.mobilesdk.core.api.auth.AuthenticationManager;

import javax.inject.Provider;

import unnamed.ProviderFactory2;

/**
 * Builds AuthSessionProvider from the authentication manager and the app info manager.
 */
public final class AuthSessionProviderFactory implements ProviderFactory2 {
  private final Provider<AuthenticationManager> authenticationManagerProvider;

  private final Provider<AppInfoManager> appInfoManagerProvider;

  public AuthSessionProviderFactory(Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<AppInfoManager> appInfoManagerProvider) {
    this.authenticationManagerProvider = authenticationManagerProvider;
    this.appInfoManagerProvider = appInfoManagerProvider;
  }

  @Override
  public AuthSessionProvider get() {
    // The authentication manager is resolved before the app info manager, matching argument order.
    // Each call builds a new provider instance.
    return newInstance(authenticationManagerProvider.get(), appInfoManagerProvider.get());
  }

  public static AuthSessionProviderFactory create(
      Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<AppInfoManager> appInfoManagerProvider) {
    return new AuthSessionProviderFactory(authenticationManagerProvider, appInfoManagerProvider);
  }

  /**
   * Usable without providers when both managers are already at hand.
   */
  public static AuthSessionProvider newInstance(AuthenticationManager authenticationManager,
      AppInfoManager appInfoManager) {
    return new AuthSessionProvider(authenticationManager, appInfoManager);
  }
}
