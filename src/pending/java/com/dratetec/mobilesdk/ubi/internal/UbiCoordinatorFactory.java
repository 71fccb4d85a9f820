package com.dratetec.mobilesdk.ubi.internal;

import com.dratetec.mobilesdk.core.api.auth.AuthenticationManager;

import javax.inject.Provider;

import unnamed.c5a;
import unnamed.wr2;

/**
 * Builds a new DrivingScoreRepositoryImpl on every get(). The arguments follow the constructor
 * order: AuthenticationManager, DrivingScoreStore, DrivingScoreApiService, c5a. Match each
 * provider by its type, not by its field name.
 */
public final class UbiCoordinatorFactory implements wr2 {
  private final Provider<AuthenticationManager> authenticationManagerProvider;

  private final Provider<DrivingScoreStore> ubiProvider;

  private final Provider<DrivingScoreApiService> coordinatorProvider;

  private final Provider<c5a> productSourceProvider;

  public UbiCoordinatorFactory(Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<DrivingScoreStore> ubiProvider,
      Provider<DrivingScoreApiService> coordinatorProvider,
      Provider<c5a> productSourceProvider) {
    this.authenticationManagerProvider = authenticationManagerProvider;
    this.ubiProvider = ubiProvider;
    this.coordinatorProvider = coordinatorProvider;
    this.productSourceProvider = productSourceProvider;
  }

  @Override
  public DrivingScoreRepositoryImpl get() {
    return new DrivingScoreRepositoryImpl(authenticationManagerProvider.get(), ubiProvider.get(), coordinatorProvider.get(), productSourceProvider.get());
  }

  public static UbiCoordinatorFactory createFromProviders(
      Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<DrivingScoreStore> ubiProvider,
      Provider<DrivingScoreApiService> coordinatorProvider,
      Provider<c5a> productSourceProvider) {
    return new UbiCoordinatorFactory(authenticationManagerProvider, ubiProvider, coordinatorProvider, productSourceProvider);
  }

  /**
   * Does the same construction without providers, with the same parameter order as get().
   */
  public static DrivingScoreRepositoryImpl createInstance(
      AuthenticationManager authenticationManagerProvider, DrivingScoreStore ubiProvider,
      DrivingScoreApiService coordinatorProvider, c5a productSourceProvider) {
    return new DrivingScoreRepositoryImpl(authenticationManagerProvider, ubiProvider, coordinatorProvider, productSourceProvider);
  }
}
