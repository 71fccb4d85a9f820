/*
 * Creates a new ScoreManagerImpl around a DrivingScoreRepository. get() pulls the repository from
 * the held provider on each call, and createModel wraps a repository the caller already has.
 */
package com.dratetec.mobilesdk.ubi.internal;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class LocalStoreFactory implements Factory {
  private final Provider<DrivingScoreRepository> provider;

  public LocalStoreFactory(Provider<DrivingScoreRepository> provider) {
    this.provider = provider;
  }

  @Override
  public ScoreManagerImpl get() {
    return new ScoreManagerImpl(provider.get());
  }

  public static LocalStoreFactory createFromProvider(Provider<DrivingScoreRepository> provider) {
    return new LocalStoreFactory(provider);
  }

  public static ScoreManagerImpl createModel(DrivingScoreRepository provider) {
    return new ScoreManagerImpl(provider);
  }
}
