/*
 * Supplies the DiscountStore. get() takes the UbiDatabase from its provider on each call and
 * passes it to the static provide, which asks DatabaseModule.provideDataStore for the store.
 */
package com.dratetec.mobilesdk.ubi.internal;

import com.dratetec.mobilesdk.ubi.internal.database.UbiDatabase;

import javax.inject.Provider;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class TripDaoFactory implements Factory<DiscountStore> {
  private final Provider<UbiDatabase> databaseProvider;

  public TripDaoFactory(Provider<UbiDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public DiscountStore get() {
    return provide(databaseProvider.get());
  }

  public static TripDaoFactory create(Provider<UbiDatabase> databaseProvider) {
    return new TripDaoFactory(databaseProvider);
  }

  /**
   * A null store from the module fails here with NullPointerException instead of being returned.
   */
  public static DiscountStore provide(UbiDatabase database) {
    return Preconditions.checkNotNull(
        DatabaseModule.INSTANCE.provideDataStore(database));
  }
}
