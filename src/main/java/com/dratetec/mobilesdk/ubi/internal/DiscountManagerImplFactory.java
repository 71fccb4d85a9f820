/*
 * Supplies DiscountManagerImpl to Dagger by building a new one over the repository provider's
 * current value on each get.
 */
package com.dratetec.mobilesdk.ubi.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/** Builds DiscountManagerImpl on the discount repository. */
public final class DiscountManagerImplFactory implements Factory<DiscountManagerImpl> {
  private final Provider<DiscountRepositoryImpl> repositoryProvider;

  public DiscountManagerImplFactory(Provider<DiscountRepositoryImpl> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public DiscountManagerImpl get() {
    return newInstance(repositoryProvider.get());
  }

  public static DiscountManagerImpl newInstance(DiscountRepositoryImpl repository) {
    // Every call constructs a fresh instance, because the factory keeps none.
    return Preconditions.checkNotNullFromProvides(new DiscountManagerImpl(repository));
  }
}
