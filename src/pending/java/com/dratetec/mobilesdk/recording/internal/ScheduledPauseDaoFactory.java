package com.dratetec.mobilesdk.recording.internal;

import com.dratetec.mobilesdk.recording.internal.database.RecordingDatabase;

import javax.inject.Provider;

import unnamed.ProviderFactory2;
import unnamed.nz6;

public final class ScheduledPauseDaoFactory implements ProviderFactory2 {
  private final Provider<RecordingDatabase> databaseProvider;

  public ScheduledPauseDaoFactory(Provider<RecordingDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public ScheduledPauseDataSource get() {
    return provideScheduledPauseDao(databaseProvider.get());
  }

  public static ScheduledPauseDaoFactory create(Provider<RecordingDatabase> databaseProvider) {
    return new ScheduledPauseDaoFactory(databaseProvider);
  }

  /**
   * The result of provideRecordingDao is exposed as ScheduledPauseDataSource. The cast throws
   * ClassCastException unless that result implements it.
   */
  public static ScheduledPauseDataSource provideScheduledPauseDao(RecordingDatabase database) {
    return (ScheduledPauseDataSource) nz6.d(DatabaseModule.INSTANCE.provideRecordingDao(database));
  }
}
