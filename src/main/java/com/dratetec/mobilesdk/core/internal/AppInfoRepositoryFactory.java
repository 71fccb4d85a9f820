/*
 * Dagger factory that builds an AppInfoRepository from a CoroutineDispatchers and an InstallIdDao.
 * Each get() resolves both providers and calls newInstance, which constructs a new repository
 * without caching it; sharing only happens if a scoped wrapper such as DoubleCheck holds this
 * factory.
 */
package com.dratetec.mobilesdk.core.internal;

import com.dratetec.mobilesdk.core.internal.appinfo.AppInfoRepository;
import com.dratetec.mobilesdk.core.internal.database.InstallIdDao;

import javax.inject.Provider;

import unnamed.CoroutineDispatchers;
import dagger.internal.Factory;

public final class AppInfoRepositoryFactory implements Factory {
  private final Provider<CoroutineDispatchers> storeProvider;

  private final Provider<InstallIdDao> databaseProvider;

  public AppInfoRepositoryFactory(Provider<CoroutineDispatchers> storeProvider,
      Provider<InstallIdDao> databaseProvider) {
    this.storeProvider = storeProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public AppInfoRepository get() {
    return newInstance(storeProvider.get(), databaseProvider.get());
  }

  public static AppInfoRepositoryFactory create(Provider<CoroutineDispatchers> storeProvider,
      Provider<InstallIdDao> databaseProvider) {
    return new AppInfoRepositoryFactory(storeProvider, databaseProvider);
  }

  /**
   * A plain constructor call with no null check, unlike the factories here that route through
   * checkNotNullFromProvides.
   */
  public static AppInfoRepository newInstance(CoroutineDispatchers store, InstallIdDao database) {
    return new AppInfoRepository(store, database);
  }
}
