/*
 * Supplies LogEntryDao access objects. get() resolves a LogDatabase from the injected provider and
 * asks LoggingModule.Companion.provideLogDao for the DAO of that database. Every get() repeats
 * both steps, because nothing is cached, and create() returns a new factory each time.
 */
package com.dratetec.mobilesdk.core.internal.di.module;

import com.dratetec.mobilesdk.core.internal.LogEntryDao;
import com.dratetec.mobilesdk.core.internal.database.LogDatabase;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LogStoreFactory implements Factory {
  private final Provider<LogDatabase> logDatabaseProvider;

  public LogStoreFactory(Provider<LogDatabase> logDatabaseProvider) {
    this.logDatabaseProvider = logDatabaseProvider;
  }

  @Override
  public LogEntryDao get() {
    return provideLogStore(logDatabaseProvider.get());
  }

  public static LogStoreFactory create(Provider<LogDatabase> logDatabaseProvider) {
    return new LogStoreFactory(logDatabaseProvider);
  }

  public static LogEntryDao provideLogStore(LogDatabase logDatabase) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNull(LoggingModule.Companion.provideLogDao(logDatabase));
  }
}
