/*
 * get() delegates to the static provideSettings, which can also be called with a ready Context and
 * needs no factory instance. The checkNotNullFromProvides call there throws NullPointerException
 * if the module returns null, so the WorkManager handed out is never null.
 */
package com.dratetec.mobilesdk.core.internal;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import androidx.work.WorkManager;

/**
 * Supplies the WorkManager from AndroidProvidersModule.provideWorkManager, using a Context that
 * is resolved anew on each get().
 */
public final class SettingsFactory implements Factory {
  private final Provider<Context> contextProvider;

  public SettingsFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public WorkManager get() {
    return provideSettings(contextProvider.get());
  }

  public static SettingsFactory create(Provider<Context> contextProvider) {
    return new SettingsFactory(contextProvider);
  }

  public static WorkManager provideSettings(Context context) {
    return Preconditions.checkNotNullFromProvides(AndroidProvidersModule.INSTANCE.provideWorkManager(context));
  }
}
