/*
 * Obtains a RelatedDriverDao from the given database through DatabaseModule, fetching the database
 * from its provider on each get and caching nothing.
 */
package com.dratetec.mobilesdk.common.internal;

import com.dratetec.mobilesdk.common.internal.database.CommonDatabase;

import javax.inject.Provider;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class ProvidesProfileDaoFactory implements Factory {
  private final Provider<CommonDatabase> databaseProvider;

  public ProvidesProfileDaoFactory(Provider<CommonDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public RelatedDriverDao get() {
    return provide(databaseProvider.get());
  }

  public static ProvidesProfileDaoFactory create(
      javax.inject.Provider<CommonDatabase> databaseProvider) {
    return new ProvidesProfileDaoFactory(databaseProvider);
  }

  public static RelatedDriverDao provide(CommonDatabase database) {
    // A null DAO from the module throws a NullPointerException here instead of failing later
    // inside the related-driver repository.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideRelatedDriverDao(database));
  }
}
