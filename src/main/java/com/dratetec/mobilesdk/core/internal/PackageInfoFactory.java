/*
 * Supplies the app's PackageInfo from AndroidProvidersModule for a Context. get() resolves the
 * Context on each call and delegates to the static providePackageInfo.
 */
package com.dratetec.mobilesdk.core.internal;

import android.content.Context;
import android.content.pm.PackageInfo;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PackageInfoFactory implements Factory {
  private final Provider<Context> contextProvider;

  public PackageInfoFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PackageInfo get() {
    return providePackageInfo(contextProvider.get());
  }

  public static PackageInfoFactory create(Provider<Context> contextProvider) {
    return new PackageInfoFactory(contextProvider);
  }

  public static PackageInfo providePackageInfo(Context context) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, so this
    // binding never yields a null PackageInfo.
    return Preconditions.checkNotNullFromProvides(AndroidProvidersModule.INSTANCE.providePackageInfo(context));
  }
}
