package com.dratetec.mobilesdk.core.internal;

import com.dratetec.mobilesdk.core.api.auth.AuthenticationManager;
import com.dratetec.mobilesdk.core.internal.database.LoggedInDatabase;

import javax.inject.Provider;

import unnamed.ProductSource;
import unnamed.ProviderFactory2;
import unnamed.nz6;

/**
 * Supplies a Startable2 from LoggedInModule.provideTokenStore. It is fed the
 * AuthenticationManager, the LoggedInDatabase and a ProductSource.
 */
public final class AuthenticatedServiceFactory implements ProviderFactory2<Startable2> {
  private final Provider<AuthenticationManager> managerProvider;

  private final Provider<LoggedInDatabase> databaseProvider;

  private final Provider<ProductSource> dispatcherProvider;

  public AuthenticatedServiceFactory(Provider<AuthenticationManager> managerProvider,
      Provider<LoggedInDatabase> databaseProvider, Provider<ProductSource> dispatcherProvider) {
    this.managerProvider = managerProvider;
    this.databaseProvider = databaseProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public Startable2 get() {
    return newInstance(managerProvider.get(), databaseProvider.get(), dispatcherProvider.get());
  }

  public static AuthenticatedServiceFactory create(Provider<AuthenticationManager> managerProvider,
      Provider<LoggedInDatabase> databaseProvider, Provider<ProductSource> dispatcherProvider) {
    return new AuthenticatedServiceFactory(managerProvider, databaseProvider, dispatcherProvider);
  }

  /**
   * The parameters keep the field names but hold resolved values. The module result passes through
   * nz6.d and is cast to Startable2.
   */
  public static Startable2 newInstance(AuthenticationManager managerProvider,
      LoggedInDatabase databaseProvider, ProductSource dispatcherProvider) {
    return (Startable2) nz6.d(LoggedInModule.INSTANCE.provideTokenStore(managerProvider, databaseProvider, dispatcherProvider));
  }
}
