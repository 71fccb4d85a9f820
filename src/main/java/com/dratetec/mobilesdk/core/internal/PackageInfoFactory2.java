/*
 * Dagger factory for the PackageVersionSource binding. get() resolves the PackageInfo per call,
 * and newInstance hands it to AppModule.INSTANCE.provideAppInfo.
 */
package com.dratetec.mobilesdk.core.internal;

import android.content.pm.PackageInfo;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PackageInfoFactory2 implements Factory<PackageVersionSource> {
  private final Provider<PackageInfo> infoProvider;

  public PackageInfoFactory2(Provider<PackageInfo> infoProvider) {
    this.infoProvider = infoProvider;
  }

  @Override
  public PackageVersionSource get() {
    return newInstance(infoProvider.get());
  }

  public static PackageInfoFactory2 create(Provider<PackageInfo> infoProvider) {
    return new PackageInfoFactory2(infoProvider);
  }

  /**
   * The module result passes through Preconditions.checkNotNullFromProvides.
   */
  public static PackageVersionSource newInstance(PackageInfo info) {
    // A null result from provideAppInfo raises a NullPointerException here, so callers of get()
    // never see null.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideAppInfo(info));
  }
}
