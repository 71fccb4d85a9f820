package com.dratetec.mobilesdk.core.internal;

import android.content.Context;

import com.dratetec.mobilesdk.core.internal.database.LoggedInDatabase;

import javax.inject.Provider;

import unnamed.ProviderFactory2;
import unnamed.ProvisionChecks;

/**
 * Obtains the LoggedInDatabase from DaoProviders for the given Context. Nothing in this factory
 * caches it, so every get() calls provideLoggedInDatabase again.
 */
public final class LoggedInDatabaseFactory implements ProviderFactory2 {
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
    return ProvisionChecks.checkProvided(DaoProviders.INSTANCE.provideLoggedInDatabase(context));
  }
}
