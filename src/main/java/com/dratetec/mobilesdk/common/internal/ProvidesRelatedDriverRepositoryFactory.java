/*
 * Builds a RelatedDriverRepositoryImpl from a policy API service, a related-driver DAO, an
 * authentication manager and a ProductSource. The instance form pulls each dependency from its
 * provider on every get and caches nothing, so each call constructs a new repository; the static
 * provide takes the values directly. In the common component, the cached policy manager is what
 * keeps a single repository alive.
 */
package com.dratetec.mobilesdk.common.internal;

import com.dratetec.mobilesdk.core.api.auth.AuthenticationManager;

import javax.inject.Provider;

import unnamed.ProductSource;
import dagger.internal.Factory;

public final class ProvidesRelatedDriverRepositoryFactory implements Factory {
  private final Provider<DriverPolicyApi> driverPolicyApiProvider;

  private final Provider<RelatedDriverDao> relatedDriverDaoProvider;

  private final Provider<AuthenticationManager> authenticationManagerProvider;

  private final Provider<ProductSource> productSourceProvider;

  public ProvidesRelatedDriverRepositoryFactory(Provider<DriverPolicyApi> driverPolicyApiProvider,
      Provider<RelatedDriverDao> relatedDriverDaoProvider,
      Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<ProductSource> productSourceProvider) {
    this.driverPolicyApiProvider = driverPolicyApiProvider;
    this.relatedDriverDaoProvider = relatedDriverDaoProvider;
    this.authenticationManagerProvider = authenticationManagerProvider;
    this.productSourceProvider = productSourceProvider;
  }

  @Override
  public RelatedDriverRepositoryImpl get() {
    // The dependencies are fetched in constructor order on each get, so a provider that creates
    // new objects, such as the DAO factory, supplies a new one for each repository.
    return provide(driverPolicyApiProvider.get(), relatedDriverDaoProvider.get(), authenticationManagerProvider.get(), productSourceProvider.get());
  }

  public static ProvidesRelatedDriverRepositoryFactory create(
      javax.inject.Provider<DriverPolicyApi> driverPolicyApiProvider,
      javax.inject.Provider<RelatedDriverDao> relatedDriverDaoProvider,
      javax.inject.Provider<AuthenticationManager> authenticationManagerProvider,
      javax.inject.Provider<ProductSource> productSourceProvider) {
    return new ProvidesRelatedDriverRepositoryFactory(driverPolicyApiProvider, relatedDriverDaoProvider, authenticationManagerProvider, productSourceProvider);
  }

  public static RelatedDriverRepositoryImpl provide(DriverPolicyApi driverPolicyApi, RelatedDriverDao relatedDriverDao,
      AuthenticationManager authenticationManager, ProductSource productSource) {
    // The repository is built by direct construction, which never yields null, so no null check is
    // needed here, unlike the DAO factories.
    return new RelatedDriverRepositoryImpl(driverPolicyApi, relatedDriverDao, authenticationManager, productSource);
  }
}
