/*
 * Dagger factory that assembles a DiscountRepositoryImpl from five dependencies. The providers are
 * kept as fields and called only inside get(). createFromProviders wraps them into a factory,
 * while createInstance builds the repository directly from objects already in hand.
 */
package com.dratetec.mobilesdk.ubi.internal;

import com.dratetec.mobilesdk.core.api.auth.AuthenticationManager;

import javax.inject.Provider;

import unnamed.Clocks;
import dagger.internal.Factory;

/**
 * Builds a new DiscountRepositoryImpl on every get(). Arguments follow the constructor order:
 * AuthenticationManager, DiscountStore, DiscountItemStore, DriverDiscountsApi, Clocks. When editing,
 * match each provider by its type rather than by its field name.
 */
public final class UbiSessionFactory implements Factory {
  private final Provider<AuthenticationManager> authenticationManagerProvider;

  private final Provider<DiscountStore> sessionProvider;

  /**
   * Provides the DiscountItemStore argument, the type that BaseDiscountDao implements.
   */
  private final Provider<DiscountItemStore> discountDaoProvider;

  private final Provider<DriverDiscountsApi> storeProvider;

  private final Provider<Clocks> executorProvider;

  public UbiSessionFactory(Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<DiscountStore> sessionProvider,
      Provider<DiscountItemStore> discountDaoProvider,
      Provider<DriverDiscountsApi> storeProvider, Provider<Clocks> executorProvider) {
    this.authenticationManagerProvider = authenticationManagerProvider;
    this.sessionProvider = sessionProvider;
    this.discountDaoProvider = discountDaoProvider;
    this.storeProvider = storeProvider;
    this.executorProvider = executorProvider;
  }

  /**
   * Calls all five providers on each call; whether their results are shared or fresh depends on
   * each provider.
   */
  @Override
  public DiscountRepositoryImpl get() {
    return new DiscountRepositoryImpl(authenticationManagerProvider.get(), sessionProvider.get(), discountDaoProvider.get(), storeProvider.get(), executorProvider.get());
  }

  /**
   * Stores the five providers without resolving any of them.
   */
  public static UbiSessionFactory createFromProviders(
      Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<DiscountStore> sessionProvider,
      Provider<DiscountItemStore> discountDaoProvider,
      Provider<DriverDiscountsApi> storeProvider, Provider<Clocks> executorProvider) {
    return new UbiSessionFactory(authenticationManagerProvider, sessionProvider, discountDaoProvider, storeProvider, executorProvider);
  }

  /**
   * Builds the repository from ready objects, with no provider involved.
   */
  public static DiscountRepositoryImpl createInstance(
      AuthenticationManager authenticationManagerProvider, DiscountStore sessionProvider,
      DiscountItemStore discountDaoProvider, DriverDiscountsApi storeProvider, Clocks executorProvider) {
    return new DiscountRepositoryImpl(authenticationManagerProvider, sessionProvider, discountDaoProvider, storeProvider, executorProvider);
  }
}
