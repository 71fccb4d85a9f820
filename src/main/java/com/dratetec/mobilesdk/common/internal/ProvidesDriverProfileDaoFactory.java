/*
 * Obtains a DriverProfileDao from the given database through DatabaseModule, fetching the database
 * from its provider on each get and caching nothing itself.
 */
package com.dratetec.mobilesdk.common.internal;

import com.dratetec.mobilesdk.common.internal.database.CommonDatabase;

import javax.inject.Provider;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class ProvidesDriverProfileDaoFactory implements Factory {
  private final Provider<CommonDatabase> databaseProvider;

  public ProvidesDriverProfileDaoFactory(Provider<CommonDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public DriverProfileDao get() {
    return provide(databaseProvider.get());
  }

  public static ProvidesDriverProfileDaoFactory create(
      javax.inject.Provider<CommonDatabase> databaseProvider) {
    return new ProvidesDriverProfileDaoFactory(databaseProvider);
  }

  public static DriverProfileDao provide(CommonDatabase database) {
    // A null DAO from the module throws a NullPointerException here rather than reaching the
    // repository that uses it.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideDriverProfileDao(database));
  }
}
