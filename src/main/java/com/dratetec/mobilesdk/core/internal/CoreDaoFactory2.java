/*
 * Supplies the SessionTokenDao that DatabaseModule.INSTANCE returns for the CoreDatabase resolved
 * from the provider; get() resolves the database and delegates to the static
 * provideSessionTokenDao.
 */
package com.dratetec.mobilesdk.core.internal;

import com.dratetec.mobilesdk.core.internal.database.CoreDatabase;

import javax.inject.Provider;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class CoreDaoFactory2 implements Factory {
  private final Provider<CoreDatabase> coreDatabaseProvider;

  public CoreDaoFactory2(Provider<CoreDatabase> coreDatabaseProvider) {
    this.coreDatabaseProvider = coreDatabaseProvider;
  }

  @Override
  public SessionTokenDao get() {
    return provideSessionTokenDao(coreDatabaseProvider.get());
  }

  public static CoreDaoFactory2 create(Provider<CoreDatabase> coreDatabaseProvider) {
    return new CoreDaoFactory2(coreDatabaseProvider);
  }

  public static SessionTokenDao provideSessionTokenDao(CoreDatabase coreDatabase) {
    // checkNotNull throws at once if the module returns null, so a null DAO never reaches code
    // that injects it.
    return Preconditions.checkNotNull(DatabaseModule.INSTANCE.provideSessionTokenDao(coreDatabase));
  }
}
