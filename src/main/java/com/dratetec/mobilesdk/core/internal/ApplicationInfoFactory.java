/*
 * Obtains the app's ApplicationInfo from AndroidProvidersModule for a Context. get() resolves the
 * Context provider on every call and delegates to the static provideApplicationInfo, which rejects
 * a null result.
 */
package com.dratetec.mobilesdk.core.internal;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationInfoFactory implements Factory {
  private final Provider<Context> contextProvider;

  public ApplicationInfoFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ApplicationInfo get() {
    return provideApplicationInfo(contextProvider.get());
  }

  public static ApplicationInfoFactory create(Provider<Context> contextProvider) {
    return new ApplicationInfoFactory(contextProvider);
  }

  public static ApplicationInfo provideApplicationInfo(Context context) {
    // A null from the module becomes a NullPointerException here rather than a null binding.
    return Preconditions.checkNotNullFromProvides(AndroidProvidersModule.INSTANCE.provideApplicationInfo(context));
  }
}
