/*
 * Builds a SessionTokenRepositoryImpl from a ProductSource and a SessionTokenDao, the DAO type
 * that CoreDaoFactory2 yields. get() resolves both providers and passes them to the static
 * newRepository, which calls the constructor.
 */
package com.dratetec.mobilesdk.core.internal;

import javax.inject.Provider;

import com.dratetec.mobilesdk.core.internal.repository.SessionTokenRepositoryImpl;

import unnamed.ProductSource;
import dagger.internal.Factory;

public final class RepositoryFactory3 implements Factory {
  private final Provider<ProductSource> networkClientProvider;

  private final Provider<SessionTokenDao> sessionTokenDaoProvider;

  public RepositoryFactory3(Provider<ProductSource> networkClientProvider,
      Provider<SessionTokenDao> sessionTokenDaoProvider) {
    this.networkClientProvider = networkClientProvider;
    this.sessionTokenDaoProvider = sessionTokenDaoProvider;
  }

  @Override
  public SessionTokenRepositoryImpl get() {
    // Providers are resolved in constructor order on every call, so each call returns a new
    // repository instance.
    return newRepository(networkClientProvider.get(), sessionTokenDaoProvider.get());
  }

  public static RepositoryFactory3 create(Provider<ProductSource> networkClientProvider,
      Provider<SessionTokenDao> sessionTokenDaoProvider) {
    return new RepositoryFactory3(networkClientProvider, sessionTokenDaoProvider);
  }

  /**
   * Can be called directly with both dependencies in hand; get() goes through it as well, so the
   * constructor call lives in one place.
   */
  public static SessionTokenRepositoryImpl newRepository(ProductSource networkClient,
      SessionTokenDao sessionTokenDao) {
    return new SessionTokenRepositoryImpl(networkClient, sessionTokenDao);
  }
}
