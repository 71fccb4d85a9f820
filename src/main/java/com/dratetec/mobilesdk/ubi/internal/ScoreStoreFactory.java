/*
 * Creates a new TripManagerImpl around a TripRepository. get() fetches the repository from the
 * held provider each time, and createDao wraps one the caller supplies.
 */
package com.dratetec.mobilesdk.ubi.internal;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ScoreStoreFactory implements Factory {
  private final Provider<TripRepository> provider;

  public ScoreStoreFactory(Provider<TripRepository> provider) {
    this.provider = provider;
  }

  @Override
  public TripManagerImpl get() {
    return new TripManagerImpl(provider.get());
  }

  public static ScoreStoreFactory createFromProvider(Provider<TripRepository> provider) {
    return new ScoreStoreFactory(provider);
  }

  public static TripManagerImpl createDao(TripRepository provider) {
    return new TripManagerImpl(provider);
  }
}
