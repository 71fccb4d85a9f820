/*
 * Supplies the DiscountItemStore. get() takes the UbiDatabase from its provider on each call and
 * passes it to the static provide, which asks DatabaseModule.provideStore for the store.
 */
package com.dratetec.mobilesdk.ubi.internal;

import com.dratetec.mobilesdk.ubi.internal.database.UbiDatabase;

import javax.inject.Provider;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class SessionDaoFactory implements Factory<DiscountItemStore> {
  private final Provider<UbiDatabase> databaseProvider;

  public SessionDaoFactory(Provider<UbiDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public DiscountItemStore get() {
    return provide(databaseProvider.get());
  }

  public static SessionDaoFactory create(Provider<UbiDatabase> databaseProvider) {
    return new SessionDaoFactory(databaseProvider);
  }

  /**
   * A null store from the module fails here with NullPointerException instead of being returned.
   */
  public static DiscountItemStore provide(UbiDatabase database) {
    return Preconditions.checkNotNull(
        DatabaseModule.INSTANCE.provideStore(database));
  }
}
