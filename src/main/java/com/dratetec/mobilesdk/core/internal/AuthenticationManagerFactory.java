/*
 * Dagger factory that wraps an AuthenticationManager with
 * ApiLoggingModule.provideLoggingAuthenticationManager. get() resolves four providers in order
 * (the inner manager, a ViewportUtils, a CoroutineScope and a CryptoFactory) and passes them to
 * the static decorate. CoreComponent holds this factory inside DoubleCheck, so there
 * getAuthenticationManager always returns the same decorated manager.
 */
package com.dratetec.mobilesdk.core.internal;

import com.dratetec.mobilesdk.core.api.auth.AuthenticationManager;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kotlinx.coroutines.CoroutineScope;
import unnamed.CryptoFactory;

public final class AuthenticationManagerFactory implements Factory {
  /**
   * In CoreComponent this is the AuthenticationManagerImpl provider, passed through a raw cast and
   * not wrapped in DoubleCheck at that site.
   */
  private final Provider<AuthenticationManager> managerProvider;

  private final Provider<ViewportUtils> utilsProvider;

  private final Provider<CoroutineScope> schedulerProvider;

  private final Provider<CryptoFactory> trackerProvider;

  public AuthenticationManagerFactory(Provider<AuthenticationManager> managerProvider,
      Provider<ViewportUtils> utilsProvider, Provider<CoroutineScope> schedulerProvider,
      Provider<CryptoFactory> trackerProvider) {
    this.managerProvider = managerProvider;
    this.utilsProvider = utilsProvider;
    this.schedulerProvider = schedulerProvider;
    this.trackerProvider = trackerProvider;
  }

  @Override
  public AuthenticationManager get() {
    // Each provider is queried on every call, so without an outer scope every get() yields a new
    // decorator around whatever the providers return.
    return decorate(managerProvider.get(), utilsProvider.get(), schedulerProvider.get(), trackerProvider.get());
  }

  public static AuthenticationManagerFactory create(Provider<AuthenticationManager> managerProvider,
      Provider<ViewportUtils> utilsProvider, Provider<CoroutineScope> schedulerProvider,
      Provider<CryptoFactory> trackerProvider) {
    return new AuthenticationManagerFactory(managerProvider, utilsProvider, schedulerProvider, trackerProvider);
  }

  /**
   * In CoreComponent, the scheduler is the shared default CoroutineScope and the tracker comes from
   * DefaultLazyFactory, which builds a new CryptoFactory per provision.
   */
  public static AuthenticationManager decorate(AuthenticationManager authManager,
      ViewportUtils settingsStore, CoroutineScope scheduler, CryptoFactory telemetry) {
    // A null result from the module makes checkNotNullFromProvides throw a NullPointerException.
    return Preconditions.checkNotNullFromProvides(ApiLoggingModule.INSTANCE.provideLoggingAuthenticationManager(authManager, settingsStore, scheduler, telemetry));
  }
}
