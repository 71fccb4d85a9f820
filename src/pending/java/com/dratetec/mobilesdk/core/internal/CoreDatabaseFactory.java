package com.dratetec.mobilesdk.core.internal;

import android.content.Context;

import com.dratetec.mobilesdk.core.internal.database.CoreDatabase;

import javax.inject.Provider;

import unnamed.ProviderFactory2;
import unnamed.ProvisionChecks;

/**
 * Obtains the CoreDatabase from DaoProviders for the given Context. Nothing in this factory caches
 * it, so every get() calls provideCoreDatabase again.
 */
public final class CoreDatabaseFactory implements ProviderFactory2 {
  private final Provider<Context> contextProvider;

  public CoreDatabaseFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CoreDatabase get() {
    return provideDatabase(contextProvider.get());
  }

  public static CoreDatabaseFactory create(Provider<Context> contextProvider) {
    return new CoreDatabaseFactory(contextProvider);
  }

  public static CoreDatabase provideDatabase(Context context) {
    return ProvisionChecks.checkProvided(DaoProviders.INSTANCE.provideCoreDatabase(context));
  }
}
