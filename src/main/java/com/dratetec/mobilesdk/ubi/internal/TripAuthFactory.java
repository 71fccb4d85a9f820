/*
 * Supplies a RemoteDistractionBreakdownRepository built from an authentication manager, a
 * DriverUbiApi and a ProductSource. get() resolves all three providers on every call and passes
 * them to the static provide. As a result, each get() constructs a new repository, and any caching
 * has to come from a provider that wraps this factory.
 */
package com.dratetec.mobilesdk.ubi.internal;

import com.dratetec.mobilesdk.core.api.auth.AuthenticationManager;

import javax.inject.Provider;

import unnamed.ProductSource;
import dagger.internal.Factory;

public final class TripAuthFactory implements Factory<RemoteDistractionBreakdownRepository> {
  private final Provider<AuthenticationManager> authManagerProvider;

  private final Provider<DriverUbiApi> tripSourceProvider;

  private final Provider<ProductSource> timeSourceProvider;

  public TripAuthFactory(Provider<AuthenticationManager> authManagerProvider,
                         Provider<DriverUbiApi> tripSourceProvider,
                         Provider<ProductSource> timeSourceProvider) {
    this.authManagerProvider = authManagerProvider;
    this.tripSourceProvider = tripSourceProvider;
    this.timeSourceProvider = timeSourceProvider;
  }

  @Override
  public RemoteDistractionBreakdownRepository get() {
    return provide(authManagerProvider.get(), tripSourceProvider.get(), timeSourceProvider.get());
  }

  public static TripAuthFactory create(Provider<AuthenticationManager> authManagerProvider,
                                       Provider<DriverUbiApi> tripSourceProvider,
                                       Provider<ProductSource> timeSourceProvider) {
    return new TripAuthFactory(authManagerProvider, tripSourceProvider, timeSourceProvider);
  }

  /**
   * Unlike the other factories here, this one calls the repository constructor directly instead of
   * going through a module. It therefore needs no null check, because a Java constructor call
   * never yields null.
   */
  public static RemoteDistractionBreakdownRepository provide(AuthenticationManager authManager,
                                                             DriverUbiApi tripSource,
                                                             ProductSource timeSource) {
    return new RemoteDistractionBreakdownRepository(authManager, tripSource, timeSource);
  }
}
