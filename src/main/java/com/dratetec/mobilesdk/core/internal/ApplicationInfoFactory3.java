/*
 * Dagger factory that builds an ExternalStorageChecker from the ApplicationInfo its provider
 * supplies; each get() constructs a new checker through newInstance.
 */
package com.dratetec.mobilesdk.core.internal;

import android.content.pm.ApplicationInfo;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ApplicationInfoFactory3 implements Factory {
  private final Provider<ApplicationInfo> applicationInfoProvider;

  public ApplicationInfoFactory3(Provider<ApplicationInfo> applicationInfoProvider) {
    this.applicationInfoProvider = applicationInfoProvider;
  }

  @Override
  public ExternalStorageChecker get() {
    return newInstance(applicationInfoProvider.get());
  }

  public static ApplicationInfoFactory3 create(
      Provider<ApplicationInfo> applicationInfoProvider) {
    return new ApplicationInfoFactory3(applicationInfoProvider);
  }

  /**
   * Lets a caller that already holds an ApplicationInfo build the checker without a factory
   * instance.
   */
  public static ExternalStorageChecker newInstance(ApplicationInfo applicationInfo) {
    return new ExternalStorageChecker(applicationInfo);
  }
}
