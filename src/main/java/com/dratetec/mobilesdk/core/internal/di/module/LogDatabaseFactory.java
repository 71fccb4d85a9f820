/*
 * Supplies a LogDatabase built from an Android Context. get() pulls the Context from the injected
 * provider and hands it to LoggingModule.Companion.provideLogDatabase. create() makes a new
 * factory on each call, because every factory wraps its own provider.
 */
package com.dratetec.mobilesdk.core.internal.di.module;

import android.content.Context;

import com.dratetec.mobilesdk.core.internal.database.LogDatabase;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LogDatabaseFactory implements Factory {
  private final Provider<Context> contextProvider;

  public LogDatabaseFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LogDatabase get() {
    // The provider is asked again on each get(), and nothing caches the database here.
    return provideLogDatabase(contextProvider.get());
  }

  public static LogDatabaseFactory create(Provider<Context> contextProvider) {
    return new LogDatabaseFactory(contextProvider);
  }

  public static LogDatabase provideLogDatabase(Context context) {
    return Preconditions.checkNotNull(LoggingModule.Companion.provideLogDatabase(context));
  }
}
