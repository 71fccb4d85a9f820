package com.dratetec.mobilesdk.core.internal;

import android.content.pm.ApplicationInfo;

import javax.inject.Provider;

import unnamed.ProviderFactory2;

/**
 * Wraps the app's ApplicationInfo in a CompanyIdProvider. Each get() builds a new one from a
 * freshly resolved ApplicationInfo.
 */
public final class ApplicationInfoFactory2 implements ProviderFactory2<CompanyIdProvider> {
  private final Provider<ApplicationInfo> infoProvider;

  public ApplicationInfoFactory2(Provider<ApplicationInfo> infoProvider) {
    this.infoProvider = infoProvider;
  }

  @Override
  public CompanyIdProvider get() {
    return newInstance(infoProvider.get());
  }

  public static ApplicationInfoFactory2 create(Provider<ApplicationInfo> infoProvider) {
    return new ApplicationInfoFactory2(infoProvider);
  }

  public static CompanyIdProvider newInstance(ApplicationInfo info) {
    return new CompanyIdProvider(info);
  }
}
