/*
 * Gets the trip DAO from the ubi database, which is resolved from its provider only when get()
 * runs.
 */
package com.dratetec.mobilesdk.ubi.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import com.dratetec.mobilesdk.ubi.internal.database.UbiDatabase;

/** The trip DAO of DatabaseModule.provideTripStore. */
public final class TripDaoProviderFactory implements Factory<TripDao> {
  private final Provider<UbiDatabase> databaseProvider;

  public TripDaoProviderFactory(Provider<UbiDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public TripDao get() {
    // Each call fetches the database and asks DatabaseModule again; no DAO is kept here.
    return provideTripStore(databaseProvider.get());
  }

  public static TripDao provideTripStore(UbiDatabase database) {
    // A null from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideTripStore(database));
  }
}
