/*
 * Obtains a NotificationPreferenceDao from the given database through DatabaseModule, fetching the
 * database from its provider on each get.
 */
package com.dratetec.mobilesdk.common.internal;

import com.dratetec.mobilesdk.common.internal.database.CommonDatabase;

import javax.inject.Provider;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class ProvidesNotificationDaoFactory implements Factory {
  private final Provider<CommonDatabase> databaseProvider;

  public ProvidesNotificationDaoFactory(Provider<CommonDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public NotificationPreferenceDao get() {
    return provide(databaseProvider.get());
  }

  public static ProvidesNotificationDaoFactory create(
      javax.inject.Provider<CommonDatabase> databaseProvider) {
    return new ProvidesNotificationDaoFactory(databaseProvider);
  }

  public static NotificationPreferenceDao provide(CommonDatabase database) {
    // A null DAO from the module throws a NullPointerException here, so the notification
    // repository is never handed a null DAO.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideNotificationPreferenceDao(database));
  }
}
