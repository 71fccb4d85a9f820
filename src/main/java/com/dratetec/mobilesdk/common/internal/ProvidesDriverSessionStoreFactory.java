/*
 * Asks DatabaseModule for a Startable2 built from an authentication manager, the common database
 * and a ProductSource. get pulls all three from their providers on each call and caches nothing,
 * so every get returns whatever new object the module method builds. The static provide method
 * takes the values directly, which lets the common component build one without creating a factory
 * instance.
 */
package com.dratetec.mobilesdk.common.internal;

import com.dratetec.mobilesdk.common.internal.database.CommonDatabase;
import com.dratetec.mobilesdk.core.api.auth.AuthenticationManager;
import com.dratetec.mobilesdk.core.internal.Startable2;

import javax.inject.Provider;

import dagger.internal.Preconditions;
import unnamed.ProductSource;
import dagger.internal.Factory;

public final class ProvidesDriverSessionStoreFactory implements Factory {
  private final Provider<AuthenticationManager> authenticationManagerProvider;

  private final Provider<CommonDatabase> databaseProvider;

  private final Provider<ProductSource> productSourceProvider;

  public ProvidesDriverSessionStoreFactory(Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<CommonDatabase> databaseProvider, Provider<ProductSource> productSourceProvider) {
    this.authenticationManagerProvider = authenticationManagerProvider;
    this.databaseProvider = databaseProvider;
    this.productSourceProvider = productSourceProvider;
  }

  @Override
  public Startable2 get() {
    // The three providers are read in argument order on every call; a provider that builds new
    // objects yields a new dependency each time.
    return provide(authenticationManagerProvider.get(), databaseProvider.get(), productSourceProvider.get());
  }

  public static ProvidesDriverSessionStoreFactory create(
      javax.inject.Provider<AuthenticationManager> authenticationManagerProvider,
      javax.inject.Provider<CommonDatabase> databaseProvider,
      javax.inject.Provider<ProductSource> productSourceProvider) {
    return new ProvidesDriverSessionStoreFactory(authenticationManagerProvider, databaseProvider, productSourceProvider);
  }

  public static Startable2 provide(AuthenticationManager authenticationManager, CommonDatabase database,
      ProductSource productSource) {
    // A null result from the module throws a NullPointerException here, so callers always receive
    // a Startable2.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideDriverSessionStore(authenticationManager, database, productSource));
  }
}
