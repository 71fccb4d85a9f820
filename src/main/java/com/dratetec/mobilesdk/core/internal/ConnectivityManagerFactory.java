/*
 * Supplies the ConnectivityManager that AndroidProvidersModule derives from a Context. get()
 * resolves the Context each call and delegates to the static provideConnectivityManager, which is
 * also callable without a factory instance.
 */
package com.dratetec.mobilesdk.core.internal;

import android.content.Context;
import android.net.ConnectivityManager;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConnectivityManagerFactory implements Factory {
  private final Provider<Context> contextProvider;

  public ConnectivityManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ConnectivityManager get() {
    return provideConnectivityManager(contextProvider.get());
  }

  public static ConnectivityManagerFactory create(Provider<Context> contextProvider) {
    return new ConnectivityManagerFactory(contextProvider);
  }

  public static ConnectivityManager provideConnectivityManager(Context context) {
    // A null from the module is turned into a NullPointerException, so a missing manager fails
    // here.
    return Preconditions.checkNotNullFromProvides(AndroidProvidersModule.INSTANCE.provideConnectivityManager(context));
  }
}
