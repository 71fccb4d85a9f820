/*
 * Dagger factory that obtains the InstallIdDao from a CoreDatabase by calling
 * DaoProviders.provideCoreDao. Each get() resolves the database provider first, so the DAO comes
 * from whatever database that provider returns.
 */
package com.dratetec.mobilesdk.core.internal;

import com.dratetec.mobilesdk.core.internal.database.CoreDatabase;
import com.dratetec.mobilesdk.core.internal.database.InstallIdDao;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoreDaoFactory implements Factory {
  private final Provider<CoreDatabase> databaseProvider;

  public CoreDaoFactory(Provider<CoreDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public InstallIdDao get() {
    return provideDao(databaseProvider.get());
  }

  public static CoreDaoFactory create(Provider<CoreDatabase> databaseProvider) {
    return new CoreDaoFactory(databaseProvider);
  }

  public static InstallIdDao provideDao(CoreDatabase database) {
    // A null DAO from the module makes checkNotNullFromProvides throw a NullPointerException.
    return Preconditions.checkNotNullFromProvides(DaoProviders.INSTANCE.provideCoreDao(database));
  }
}
