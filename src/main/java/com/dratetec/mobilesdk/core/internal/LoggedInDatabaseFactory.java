/*
 * Dagger factory that builds the LoggedInDatabase from an Android Context through
 * DaoProviders.provideLoggedInDatabase. Each get() calls the module again, so reuse depends on any
 * scope placed around this factory.
 */
package com.dratetec.mobilesdk.core.internal;

import android.content.Context;

import com.dratetec.mobilesdk.core.internal.database.LoggedInDatabase;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LoggedInDatabaseFactory implements Factory {
  private final Provider<Context> contextProvider;

  public LoggedInDatabaseFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LoggedInDatabase get() {
    return provideDatabase(contextProvider.get());
  }

  public static LoggedInDatabaseFactory create(Provider<Context> contextProvider) {
    return new LoggedInDatabaseFactory(contextProvider);
  }

  public static LoggedInDatabase provideDatabase(Context context) {
    // A null database from the module makes checkNotNullFromProvides throw a NullPointerException.
    return Preconditions.checkNotNullFromProvides(DaoProviders.INSTANCE.provideLoggedInDatabase(context));
  }
}
