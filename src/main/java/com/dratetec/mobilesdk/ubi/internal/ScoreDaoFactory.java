/*
 * Supplies the DrivingScoreStore. get() takes the UbiDatabase from its provider on each call and
 * passes it to the static provide, which asks DatabaseModule.provideCacheStore for the store.
 */
package com.dratetec.mobilesdk.ubi.internal;

import com.dratetec.mobilesdk.ubi.internal.database.UbiDatabase;

import javax.inject.Provider;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class ScoreDaoFactory implements Factory<DrivingScoreStore> {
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
   * A null store from the module fails here with NullPointerException instead of being returned.
   */
  public static DrivingScoreStore provide(UbiDatabase database) {
    return Preconditions.checkNotNull(
        DatabaseModule.INSTANCE.provideCacheStore(database));
  }
}
