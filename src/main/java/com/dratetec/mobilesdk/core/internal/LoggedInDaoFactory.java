/*
 * Supplies the ConfigurationStore that DatabaseModule.INSTANCE.provideLoggedInDao returns for the
 * LoggedInDatabase resolved from the provider; get() resolves the database on each call and
 * delegates to the static provideLoggedInDao.
 */
package com.dratetec.mobilesdk.core.internal;

import com.dratetec.mobilesdk.core.internal.database.LoggedInDatabase;

import javax.inject.Provider;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class LoggedInDaoFactory implements Factory {
  private final Provider<LoggedInDatabase> loggedInDatabaseProvider;

  public LoggedInDaoFactory(Provider<LoggedInDatabase> loggedInDatabaseProvider) {
    this.loggedInDatabaseProvider = loggedInDatabaseProvider;
  }

  @Override
  public ConfigurationStore get() {
    return provideLoggedInDao(loggedInDatabaseProvider.get());
  }

  public static LoggedInDaoFactory create(Provider<LoggedInDatabase> loggedInDatabaseProvider) {
    return new LoggedInDaoFactory(loggedInDatabaseProvider);
  }

  public static ConfigurationStore provideLoggedInDao(LoggedInDatabase loggedInDatabase) {
    // Preconditions.checkNotNull turns a null from the module into an immediate exception rather
    // than a null dependency.
    return Preconditions.checkNotNull(DatabaseModule.INSTANCE.provideLoggedInDao(loggedInDatabase));
  }
}
