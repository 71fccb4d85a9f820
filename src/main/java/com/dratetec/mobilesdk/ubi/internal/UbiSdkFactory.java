/*
 * Dagger factory that assembles a TripRepositoryImpl from an AuthenticationManager, the UBI
 * configuration, a TripDao, two trip APIs, Clocks and CoroutineDispatchers. The providers are held
 * as fields and resolved only inside get(). createFromProviders wraps a set of providers into a
 * factory, and createInstance builds the repository from objects the caller already holds.
 */
package com.dratetec.mobilesdk.ubi.internal;

import com.dratetec.mobilesdk.core.api.auth.AuthenticationManager;
import com.dratetec.mobilesdk.ubi.api.TrueMotionUbiConfiguration;

import javax.inject.Provider;

import unnamed.CoroutineDispatchers;
import unnamed.Clocks;
import dagger.internal.Factory;

/**
 * Builds a new TripRepositoryImpl on every get() from seven providers. The arguments follow the
 * constructor order: AuthenticationManager, TrueMotionUbiConfiguration, TripDao, TripApi2,
 * TripApi, Clocks, CoroutineDispatchers. TripApi2 and TripApi are separate dependencies, and both are passed.
 */
public final class UbiSdkFactory implements Factory {
  private final Provider<AuthenticationManager> authenticationManagerProvider;

  private final Provider<TrueMotionUbiConfiguration> configurationProvider;

  private final Provider<TripDao> tripDaoProvider;

  private final Provider<TripApi2> tripApi2Provider;

  private final Provider<TripApi> tripApiProvider;

  /**
   * Provides the Clocks instance passed sixth to the TripRepositoryImpl constructor.
   */
  private final Provider<Clocks> executorProvider;

  /**
   * Provides the CoroutineDispatchers passed seventh and last.
   */
  private final Provider<CoroutineDispatchers> productSourceProvider;

  public UbiSdkFactory(Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<TrueMotionUbiConfiguration> configurationProvider, Provider<TripDao> tripDaoProvider,
      Provider<TripApi2> tripApi2Provider, Provider<TripApi> tripApiProvider, Provider<Clocks> executorProvider,
      Provider<CoroutineDispatchers> productSourceProvider) {
    this.authenticationManagerProvider = authenticationManagerProvider;
    this.configurationProvider = configurationProvider;
    this.tripDaoProvider = tripDaoProvider;
    this.tripApi2Provider = tripApi2Provider;
    this.tripApiProvider = tripApiProvider;
    this.executorProvider = executorProvider;
    this.productSourceProvider = productSourceProvider;
  }

  /**
   * Resolves all seven providers on each call, in constructor order, and then builds the
   * repository from the results.
   */
  @Override
  public TripRepositoryImpl get() {
    return new TripRepositoryImpl(authenticationManagerProvider.get(), configurationProvider.get(), tripDaoProvider.get(), tripApi2Provider.get(), tripApiProvider.get(), executorProvider.get(), productSourceProvider.get());
  }

  /**
   * Stores the seven providers without calling any of them.
   */
  public static UbiSdkFactory createFromProviders(
      Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<TrueMotionUbiConfiguration> configurationProvider, Provider<TripDao> tripDaoProvider,
      Provider<TripApi2> tripApi2Provider, Provider<TripApi> tripApiProvider, Provider<Clocks> executorProvider,
      Provider<CoroutineDispatchers> productSourceProvider) {
    return new UbiSdkFactory(authenticationManagerProvider, configurationProvider, tripDaoProvider, tripApi2Provider, tripApiProvider, executorProvider, productSourceProvider);
  }

  /**
   * Skips the providers entirely, for callers that already hold all seven objects.
   */
  public static TripRepositoryImpl createInstance(
      AuthenticationManager authenticationManagerProvider,
      TrueMotionUbiConfiguration configurationProvider, TripDao tripDaoProvider, TripApi2 tripApi2Provider,
      TripApi tripApiProvider, Clocks executorProvider, CoroutineDispatchers productSourceProvider) {
    return new TripRepositoryImpl(authenticationManagerProvider, configurationProvider, tripDaoProvider, tripApi2Provider, tripApiProvider, executorProvider, productSourceProvider);
  }
}
