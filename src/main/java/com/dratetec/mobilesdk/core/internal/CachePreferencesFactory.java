/*
 * Dagger factory for a SharedPreferences binding. get() resolves the Context on each call, and
 * newInstance asks StorageModule.Providers.provideSessionPreferences for the preferences.
 */
package com.dratetec.mobilesdk.core.internal;

import android.content.Context;
import android.content.SharedPreferences;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CachePreferencesFactory implements Factory<SharedPreferences> {
  private final Provider<Context> contextProvider;

  public CachePreferencesFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    return newInstance(contextProvider.get());
  }

  public static CachePreferencesFactory create(Provider<Context> contextProvider) {
    return new CachePreferencesFactory(contextProvider);
  }

  public static SharedPreferences newInstance(Context context) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so a
    // caller of get() never receives a null SharedPreferences.
    return Preconditions.checkNotNullFromProvides(StorageModule.Providers.provideSessionPreferences(context));
  }
}
