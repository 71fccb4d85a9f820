/*
 * Dagger factory for a SharedPreferences binding backed by
 * StorageModule.Providers.provideEncryptedPreferences. get() resolves the Context per call and
 * passes it to newInstance.
 */
package com.dratetec.mobilesdk.core.internal;

import android.content.Context;
import android.content.SharedPreferences;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class DefaultSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final Provider<Context> contextProvider;

  public DefaultSharedPreferencesFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    return newInstance(contextProvider.get());
  }

  public static DefaultSharedPreferencesFactory create(Provider<Context> contextProvider) {
    return new DefaultSharedPreferencesFactory(contextProvider);
  }

  /**
   * Unlike the sibling preference factories, this returns the module result as is, without passing
   * it through Preconditions.checkNotNullFromProvides.
   */
  public static SharedPreferences newInstance(Context context) {
    // Whatever provideEncryptedPreferences returns, null included, reaches the caller of get()
    // unchanged, so a null shows up only where the preferences are first used.
    return StorageModule.Providers.provideEncryptedPreferences(context);
  }
}
