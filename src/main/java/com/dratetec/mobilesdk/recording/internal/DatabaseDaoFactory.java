/*
 * Yields the AlarmActionDao by pulling the alarm database from its provider and asking the
 * database module for the DAO, failing fast if the module returns null.
 */
package com.dratetec.mobilesdk.recording.internal;

import com.dratetec.mobilesdk.recording.internal.database.AlarmManagerDatabase;

import javax.inject.Provider;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class DatabaseDaoFactory implements Factory {
  private final Provider<AlarmManagerDatabase> databaseProvider;

  public DatabaseDaoFactory(Provider<AlarmManagerDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public final AlarmActionDao get() {
    // The database provider is called on each get(); this class holds no database or DAO between
    // calls.
    return createFromDatabase(databaseProvider.get());
  }

  public static DatabaseDaoFactory create(Provider<AlarmManagerDatabase> databaseProvider) {
    return new DatabaseDaoFactory(databaseProvider);
  }

  /**
   * The DAO is obtained from the database passed in.
   */
  public static AlarmActionDao createFromDatabase(AlarmManagerDatabase db) {
    // A null result from the module becomes a NullPointerException here rather than a later
    // failure at the DAO's first use.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideAlarmDao(db));
  }
}
