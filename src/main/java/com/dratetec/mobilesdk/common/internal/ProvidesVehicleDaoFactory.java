/*
 * Obtains a VehicleDao from the given database through DatabaseModule, fetching the database from
 * its provider on each get and caching nothing itself.
 */
package com.dratetec.mobilesdk.common.internal;

import com.dratetec.mobilesdk.common.internal.database.CommonDatabase;

import javax.inject.Provider;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class ProvidesVehicleDaoFactory implements Factory {
  private final Provider<CommonDatabase> databaseProvider;

  public ProvidesVehicleDaoFactory(Provider<CommonDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public VehicleDao get() {
    return provide(databaseProvider.get());
  }

  public static ProvidesVehicleDaoFactory create(
      javax.inject.Provider<CommonDatabase> databaseProvider) {
    return new ProvidesVehicleDaoFactory(databaseProvider);
  }

  public static VehicleDao provide(CommonDatabase database) {
    // A null DAO from the module throws a NullPointerException here rather than reaching the
    // driver profile repository.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideVehicleDao(database));
  }
}
