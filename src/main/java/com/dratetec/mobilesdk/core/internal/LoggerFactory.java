/*
 * Supplies a NetworkMonitor from AndroidProvidersModule.provideNetworkMonitor for a Context. get()
 * resolves the Context on each call and delegates to the static provideLogger, which throws
 * NullPointerException if the module returns null.
 */
package com.dratetec.mobilesdk.core.internal;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LoggerFactory implements Factory {
  private final Provider<Context> contextProvider;

  public LoggerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NetworkMonitor get() {
    return provideLogger(contextProvider.get());
  }

  public static LoggerFactory create(Provider<Context> contextProvider) {
    return new LoggerFactory(contextProvider);
  }

  public static NetworkMonitor provideLogger(Context context) {
    return Preconditions.checkNotNullFromProvides(AndroidProvidersModule.INSTANCE.provideNetworkMonitor(context));
  }
}
