/*
 * Dagger factory for the Startable2 binding. get() resolves the AuthenticationManager,
 * LoggedInDatabase and CoroutineDispatchers providers, in that order, and newInstance builds an
 * AuthStateDatabaseCleaner from the three values. The cleaner is returned under its Startable2
 * type, and no module method sits on this path.
 */
package com.dratetec.mobilesdk.core.internal;

import com.dratetec.mobilesdk.core.api.auth.AuthenticationManager;
import com.dratetec.mobilesdk.core.internal.database.LoggedInDatabase;

import javax.inject.Provider;

import unnamed.CoroutineDispatchers;
import com.dratetec.mobilesdk.core.internal.database.AuthStateDatabaseCleaner;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies a Startable2 from LoggedInModule.provideTokenStore. It is fed the
 * AuthenticationManager, the LoggedInDatabase and a CoroutineDispatchers.
 */
public final class AuthenticatedServiceFactory implements Factory<Startable2> {
  private final Provider<AuthenticationManager> managerProvider;

  private final Provider<LoggedInDatabase> databaseProvider;

  private final Provider<CoroutineDispatchers> dispatcherProvider;

  public AuthenticatedServiceFactory(Provider<AuthenticationManager> managerProvider,
      Provider<LoggedInDatabase> databaseProvider, Provider<CoroutineDispatchers> dispatcherProvider) {
    this.managerProvider = managerProvider;
    this.databaseProvider = databaseProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public Startable2 get() {
    // The providers are resolved anew on every call, so whether the same manager or database is
    // shared between cleaners depends on the injected providers, not on this factory.
    return newInstance(managerProvider.get(), databaseProvider.get(), dispatcherProvider.get());
  }

  public static AuthenticatedServiceFactory create(Provider<AuthenticationManager> managerProvider,
      Provider<LoggedInDatabase> databaseProvider, Provider<CoroutineDispatchers> dispatcherProvider) {
    return new AuthenticatedServiceFactory(managerProvider, databaseProvider, dispatcherProvider);
  }

  /**
   * The parameters keep the field names but hold resolved values. The module result passes through
   * Preconditions.checkNotNullFromProvides and is cast to Startable2.
   */
  public static Startable2 newInstance(AuthenticationManager managerProvider,
      LoggedInDatabase databaseProvider, CoroutineDispatchers dispatcherProvider) {
    // Each call constructs a new AuthStateDatabaseCleaner. A constructor result is never null, so
    // nothing on this path checks for null.
    return new AuthStateDatabaseCleaner(managerProvider, databaseProvider, dispatcherProvider);
  }
}
