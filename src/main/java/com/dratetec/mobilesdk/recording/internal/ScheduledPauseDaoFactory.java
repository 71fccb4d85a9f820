/*
 * Dagger factory binding ScheduledPauseDataSource: each get resolves the RecordingDatabase and
 * passes it to DatabaseModule.
 */
package com.dratetec.mobilesdk.recording.internal;

import com.dratetec.mobilesdk.recording.internal.database.RecordingDatabase;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ScheduledPauseDaoFactory implements Factory {
  private final Provider<RecordingDatabase> databaseProvider;

  public ScheduledPauseDaoFactory(Provider<RecordingDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public ScheduledPauseDataSource get() {
    // The database provider is read on every call; whether that yields a shared database depends
    // on that provider's binding.
    return provideScheduledPauseDao(databaseProvider.get());
  }

  public static ScheduledPauseDaoFactory create(Provider<RecordingDatabase> databaseProvider) {
    return new ScheduledPauseDaoFactory(databaseProvider);
  }

  /**
   * The result of provideRecordingDao is exposed as ScheduledPauseDataSource.
   */
  public static ScheduledPauseDataSource provideScheduledPauseDao(RecordingDatabase database) {
    // A null return from the module makes checkNotNullFromProvides throw NullPointerException, so
    // get never returns null.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideRecordingDao(database));
  }
}
