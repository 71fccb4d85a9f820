/*
 * Produces an AccountManagerHelper from the recording database. get() fetches the database from
 * its provider and passes it to the database module's DAO method, then null-checks and casts the
 * result.
 */
package com.dratetec.mobilesdk.recording.internal;

import com.dratetec.mobilesdk.recording.internal.database.RecordingDatabase;

import javax.inject.Provider;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class RecordingDataFactory implements Factory {
  private final Provider<RecordingDatabase> databaseProvider;

  public RecordingDataFactory(Provider<RecordingDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public final AccountManagerHelper get() {
    // No caching happens here; each call resolves the database and asks the module again.
    return createFromDatabase(databaseProvider.get());
  }

  public static RecordingDataFactory create(Provider<RecordingDatabase> databaseProvider) {
    return new RecordingDataFactory(databaseProvider);
  }

  public static AccountManagerHelper createFromDatabase(RecordingDatabase d) {
    // A null module result throws NullPointerException before the cast is reached.
    return (AccountManagerHelper) Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideRecordingDatabaseDao(d));
  }
}
