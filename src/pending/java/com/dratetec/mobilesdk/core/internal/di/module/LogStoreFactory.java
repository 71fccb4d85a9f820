package com.dratetec.mobilesdk.core.internal.di.module;

import com.dratetec.mobilesdk.core.internal.LogEntryDao;
import com.dratetec.mobilesdk.core.internal.database.LogDatabase;

import javax.inject.Provider;

import unnamed.ProviderFactory2;
import unnamed.ProvisionChecks;

/**
 * Supplies the LogEntryDao by handing a LogDatabase to LoggingModule.provideLogStore.
 */
public final class LogStoreFactory implements ProviderFactory2 {
  private final Provider<LogDatabase> logDatabaseProvider;

  public LogStoreFactory(Provider<LogDatabase> logDatabaseProvider) {
    this.logDatabaseProvider = logDatabaseProvider;
  }

  @Override
  public LogEntryDao get() {
    // The database comes from its Provider on every call, so whether the database is shared
    // depends on how that Provider is scoped.
    return provideLogStore(logDatabaseProvider.get());
  }

  public static LogStoreFactory create(Provider<LogDatabase> logDatabaseProvider) {
    return new LogStoreFactory(logDatabaseProvider);
  }

  public static LogEntryDao provideLogStore(LogDatabase logDatabase) {
    return ProvisionChecks.checkNotNull(LoggingModule.Companion.provideLogStore(logDatabase));
  }
}
