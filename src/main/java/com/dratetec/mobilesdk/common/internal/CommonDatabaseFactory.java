/*
 * Supplies the CommonDatabase by passing a Context from the given provider to DatabaseModule on
 * each get, so any caching is up to the caller, which wraps this factory in DoubleCheck.
 */
package com.dratetec.mobilesdk.common.internal;

import android.content.Context;

import com.dratetec.mobilesdk.common.internal.database.CommonDatabase;

import javax.inject.Provider;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class CommonDatabaseFactory implements Factory {
  private final Provider<Context> contextProvider;

  public CommonDatabaseFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CommonDatabase get() {
    return provide(contextProvider.get());
  }

  public static CommonDatabaseFactory create(
      javax.inject.Provider<Context> contextProvider) {
    return new CommonDatabaseFactory(contextProvider);
  }

  public static CommonDatabase provide(Context context) {
    // A null from the module method throws a NullPointerException here instead of being handed on
    // to callers.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideCommonDatabase(context));
  }
}
