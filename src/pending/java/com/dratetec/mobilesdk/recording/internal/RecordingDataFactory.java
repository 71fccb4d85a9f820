package com.dratetec.mobilesdk.recording.internal;

import com.dratetec.mobilesdk.recording.internal.database.RecordingDatabase;

import javax.inject.Provider;

import unnamed.nz6;
import unnamed.wr2;

public final class RecordingDataFactory implements wr2 {
  private final Provider<RecordingDatabase> databaseProvider;

  public RecordingDataFactory(Provider<RecordingDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public final AccountManagerHelper get() {
    return createFromDatabase(databaseProvider.get());
  }

  public static RecordingDataFactory create(Provider<RecordingDatabase> databaseProvider) {
    return new RecordingDataFactory(databaseProvider);
  }

  /**
   * The returned AccountManagerHelper is built by provideRecordingDatabaseDao from the recording
   * database. The cast throws ClassCastException if the module returns another type.
   */
  public static AccountManagerHelper createFromDatabase(RecordingDatabase d) {
    return (AccountManagerHelper) nz6.d(DatabaseModule.INSTANCE.provideRecordingDatabaseDao(d));
  }
}
