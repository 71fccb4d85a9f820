package com.dratetec.mobilesdk.core.internal;

import com.dratetec.mobilesdk.core.internal.database.CoreDatabase;
import com.dratetec.mobilesdk.core.internal.database.InstallIdDao;

import javax.inject.Provider;

import unnamed.ProviderFactory2;
import unnamed.ProvisionChecks;

/**
 * Pulls the InstallIdDao out of a CoreDatabase through DaoProviders. The database provider is
 * resolved on each get(), so a non-caching database provider yields DAOs from separate databases.
 */
public final class CoreDaoFactory implements ProviderFactory2 {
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
    return ProvisionChecks.checkProvided(DaoProviders.INSTANCE.provideCoreDao(database));
  }
}
