package com.dratetec.mobilesdk.ubi.internal;

import com.dratetec.mobilesdk.ubi.internal.database.UbiDatabase;

import javax.inject.Provider;

import unnamed.Preconditions;
import unnamed.ProviderFactory2;

/**
 * Supplies DrivingScoreStore from the database. Each get() resolves the database provider and asks
 * the module again.
 */
public final class ScoreDaoFactory implements ProviderFactory2<DrivingScoreStore> {
  private final Provider<UbiDatabase> databaseProvider;

  public ScoreDaoFactory(Provider<UbiDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public DrivingScoreStore get() {
    return provide(databaseProvider.get());
  }

  public static ScoreDaoFactory create(Provider<UbiDatabase> databaseProvider) {
    return new ScoreDaoFactory(databaseProvider);
  }

  /**
   * A null store from the module is rejected here, so the score repository never receives one.
   */
  public static DrivingScoreStore provide(UbiDatabase database) {
    return Preconditions.checkNotNull(
        DatabaseModule.INSTANCE.provideCacheStore(database));
  }
}
