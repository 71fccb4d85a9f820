package com.dratetec.mobilesdk.core.internal;

import android.content.Context;

import javax.inject.Provider;

import unnamed.Factory;
import unnamed.Preconditions;
import unnamed.WorkScheduler;

/**
 * Supplies the WorkScheduler from AndroidProvidersModule.provideWorkManager, using a Context that
 * is resolved anew on each get().
 */
public final class SettingsFactory implements Factory {
  private final Provider<Context> contextProvider;

  public SettingsFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public WorkScheduler get() {
    return provideSettings(contextProvider.get());
  }

  public static SettingsFactory create(Provider<Context> contextProvider) {
    return new SettingsFactory(contextProvider);
  }

  /**
   * Static form for callers that already hold a Context.
   */
  public static WorkScheduler provideSettings(Context context) {
    return Preconditions.checkNotNullFromProvides(AndroidProvidersModule.INSTANCE.provideWorkManager(context));
  }
}
