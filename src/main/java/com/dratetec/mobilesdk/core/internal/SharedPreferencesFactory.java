/*
 * Dagger factory for a SharedPreferences binding backed by
 * StorageModule.Providers.provideSdkCorePreferences. get() resolves the Context on each call and
 * passes it to newInstance.
 */
package com.dratetec.mobilesdk.core.internal;

import android.content.Context;
import android.content.SharedPreferences;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SharedPreferencesFactory implements Factory<SharedPreferences> {
  private final Provider<Context> contextProvider;

  public SharedPreferencesFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    return newInstance(contextProvider.get());
  }

  public static SharedPreferencesFactory create(Provider<Context> contextProvider) {
    return new SharedPreferencesFactory(contextProvider);
  }

  /**
   * The module result passes through Preconditions.checkNotNullFromProvides.
   */
  public static SharedPreferences newInstance(Context context) {
    // If the module returns null, checkNotNullFromProvides throws a NullPointerException, so
    // callers of get() always receive a non-null SharedPreferences.
    return Preconditions.checkNotNullFromProvides(StorageModule.Providers.provideSdkCorePreferences(context));
  }
}
