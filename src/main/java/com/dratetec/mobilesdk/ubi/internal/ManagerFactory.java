/*
 * Supplies the Startable2 that DatabaseModule builds from the authentication manager, the UBI
 * database and a ProductSource. get() resolves the three providers in that order on every call,
 * with no caching at this level, and hands them to the static provide. Code that already holds the
 * three instances can call provide directly without any providers.
 */
package com.dratetec.mobilesdk.ubi.internal;

import com.dratetec.mobilesdk.core.api.auth.AuthenticationManager;
import com.dratetec.mobilesdk.core.internal.Startable2;
import com.dratetec.mobilesdk.ubi.internal.database.UbiDatabase;

import javax.inject.Provider;

import dagger.internal.Preconditions;
import unnamed.ProductSource;
import dagger.internal.Factory;

public final class ManagerFactory implements Factory<Startable2> {
  private final Provider<AuthenticationManager> authManagerProvider;

  private final Provider<UbiDatabase> databaseProvider;

  private final Provider<ProductSource> timeSourceProvider;

  public ManagerFactory(Provider<AuthenticationManager> authManagerProvider,
                        Provider<UbiDatabase> databaseProvider,
                        Provider<ProductSource> timeSourceProvider) {
    this.authManagerProvider = authManagerProvider;
    this.databaseProvider = databaseProvider;
    this.timeSourceProvider = timeSourceProvider;
  }

  @Override
  public Startable2 get() {
    return provide(authManagerProvider.get(), databaseProvider.get(), timeSourceProvider.get());
  }

  public static ManagerFactory create(Provider<AuthenticationManager> authManagerProvider,
                                      Provider<UbiDatabase> databaseProvider,
                                      Provider<ProductSource> timeSourceProvider) {
    return new ManagerFactory(authManagerProvider, databaseProvider, timeSourceProvider);
  }

  /**
   * Delegates to DatabaseModule.provideCoreStore and turns a null result into a
   * NullPointerException, so this returns a Startable2 only when the module produces one.
   */
  public static Startable2 provide(AuthenticationManager authManager, UbiDatabase database,
                                   ProductSource timeSource) {
    return Preconditions.checkNotNull(
        DatabaseModule.INSTANCE.provideCoreStore(authManager, database, timeSource));
  }
}
