/*
 * Dagger factory that assembles a DrivingScoreRepositoryImpl from four dependencies. The instance
 * form holds four providers and resolves them only when get() runs. createFromProviders is the
 * static entry that wraps providers into a factory, and createInstance takes the objects
 * themselves with no providers involved.
 */
package com.dratetec.mobilesdk.ubi.internal;

import com.dratetec.mobilesdk.core.api.auth.AuthenticationManager;

import javax.inject.Provider;

import unnamed.CoroutineDispatchers;
import dagger.internal.Factory;

/**
 * Builds a new DrivingScoreRepositoryImpl on every get(). The arguments follow the constructor
 * order: AuthenticationManager, DrivingScoreStore, DrivingScoreApi, CoroutineDispatchers. Match each
 * provider by its type, not by its field name.
 */
public final class UbiCoordinatorFactory implements Factory {
  private final Provider<AuthenticationManager> authenticationManagerProvider;

  /**
   * Provides the DrivingScoreStore argument; DrivingScoreDao is one subclass of that type.
   */
  private final Provider<DrivingScoreStore> ubiProvider;

  private final Provider<DrivingScoreApi> coordinatorProvider;

  private final Provider<CoroutineDispatchers> productSourceProvider;

  public UbiCoordinatorFactory(Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<DrivingScoreStore> ubiProvider,
      Provider<DrivingScoreApi> coordinatorProvider,
      Provider<CoroutineDispatchers> productSourceProvider) {
    this.authenticationManagerProvider = authenticationManagerProvider;
    this.ubiProvider = ubiProvider;
    this.coordinatorProvider = coordinatorProvider;
    this.productSourceProvider = productSourceProvider;
  }

  /**
   * Calls each of the four providers in turn on every call; whether they return shared or fresh
   * objects depends on each provider.
   */
  @Override
  public DrivingScoreRepositoryImpl get() {
    return new DrivingScoreRepositoryImpl(authenticationManagerProvider.get(), ubiProvider.get(), coordinatorProvider.get(), productSourceProvider.get());
  }

  /**
   * Only stores the providers; none of them is called until get().
   */
  public static UbiCoordinatorFactory createFromProviders(
      Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<DrivingScoreStore> ubiProvider,
      Provider<DrivingScoreApi> coordinatorProvider,
      Provider<CoroutineDispatchers> productSourceProvider) {
    return new UbiCoordinatorFactory(authenticationManagerProvider, ubiProvider, coordinatorProvider, productSourceProvider);
  }

  /**
   * Used when the dependencies already exist, so no provider is consulted.
   */
  public static DrivingScoreRepositoryImpl createInstance(
      AuthenticationManager authenticationManagerProvider, DrivingScoreStore ubiProvider,
      DrivingScoreApi coordinatorProvider, CoroutineDispatchers productSourceProvider) {
    return new DrivingScoreRepositoryImpl(authenticationManagerProvider, ubiProvider, coordinatorProvider, productSourceProvider);
  }
}
