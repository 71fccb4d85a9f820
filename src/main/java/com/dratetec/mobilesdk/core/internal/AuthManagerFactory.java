/*
 * Builds an AuthManagerImpl from six dependencies held as providers. The static create only stores
 * the providers, so nothing is resolved before get(). get() resolves each provider and passes the
 * results to the static createAuthManager, the one place where the AuthManagerImpl constructor is
 * called.
 */
package com.dratetec.mobilesdk.core.internal;

import com.dratetec.mobilesdk.core.api.TrueMotionCoreConfiguration;
import com.dratetec.mobilesdk.core.api.appinfo.AppInfoManager;
import com.dratetec.mobilesdk.core.internal.auth.AuthManagerImpl;
import com.dratetec.mobilesdk.core.internal.auth.service.AuthApi;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;
import unnamed.ProductSource;
import dagger.internal.Factory;

public final class AuthManagerFactory implements Factory {
  private final Provider<ProductSource> networkClientProvider;

  private final Provider<CoroutineScope> deviceInfoProvider;

  private final Provider<TrueMotionCoreConfiguration> configurationProvider;

  private final Provider<AuthApi> authServiceProvider;

  private final Provider<SessionManager> credentialStoreProvider;

  private final Provider<AppInfoManager> appInfoManagerProvider;

  public AuthManagerFactory(Provider<ProductSource> networkClientProvider,
      Provider<CoroutineScope> deviceInfoProvider,
      Provider<TrueMotionCoreConfiguration> configurationProvider,
      Provider<AuthApi> authServiceProvider, Provider<SessionManager> credentialStoreProvider,
      Provider<AppInfoManager> appInfoManagerProvider) {
    this.networkClientProvider = networkClientProvider;
    this.deviceInfoProvider = deviceInfoProvider;
    this.configurationProvider = configurationProvider;
    this.authServiceProvider = authServiceProvider;
    this.credentialStoreProvider = credentialStoreProvider;
    this.appInfoManagerProvider = appInfoManagerProvider;
  }

  @Override
  public AuthManagerImpl get() {
    // Every call resolves all six providers in constructor order and returns a new
    // AuthManagerImpl; any sharing between calls comes only from what the providers themselves
    // hand back.
    return createAuthManager(networkClientProvider.get(), deviceInfoProvider.get(), configurationProvider.get(), authServiceProvider.get(), credentialStoreProvider.get(), appInfoManagerProvider.get());
  }

  public static AuthManagerFactory create(Provider<ProductSource> networkClientProvider,
      Provider<CoroutineScope> deviceInfoProvider,
      Provider<TrueMotionCoreConfiguration> configurationProvider,
      Provider<AuthApi> authServiceProvider, Provider<SessionManager> credentialStoreProvider,
      Provider<AppInfoManager> appInfoManagerProvider) {
    // Equivalent to calling the constructor; no provider is resolved at this point.
    return new AuthManagerFactory(networkClientProvider, deviceInfoProvider, configurationProvider, authServiceProvider, credentialStoreProvider, appInfoManagerProvider);
  }

  /**
   * Argument order must follow the AuthManagerImpl constructor. Adding or removing a dependency
   * means changing this method, the constructor, create() and get() together so the six positions
   * stay aligned.
   */
  public static AuthManagerImpl createAuthManager(ProductSource networkClient,
      CoroutineScope deviceInfo, TrueMotionCoreConfiguration configuration, AuthApi authService,
      SessionManager credentialStore, AppInfoManager appInfoManager) {
    return new AuthManagerImpl(networkClient, deviceInfo, configuration, authService, credentialStore, appInfoManager);
  }
}
