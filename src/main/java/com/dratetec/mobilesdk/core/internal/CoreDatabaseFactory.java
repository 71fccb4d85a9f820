/*
 * Dagger factory that builds the CoreDatabase from an Android Context through
 * DaoProviders.provideCoreDatabase. Each get() calls the module again, so reuse depends on any
 * scope placed around this factory.
 */
package com.dratetec.mobilesdk.core.internal;

import android.content.Context;

import com.dratetec.mobilesdk.core.internal.database.CoreDatabase;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoreDatabaseFactory implements Factory {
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
    // A null result from the module triggers a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(DaoProviders.INSTANCE.provideCoreDatabase(context));
  }
}
