/*
 * Supplies an AppInfoManager that ApiLoggingModule builds from another AppInfoManager and an
 * ApiLoggerFactory. get() resolves both providers on each call and hands them to the static
 * provideAppInfo, which callers can also use directly with ready instances.
 */
package com.dratetec.mobilesdk.core.internal;

import com.dratetec.mobilesdk.core.api.appinfo.AppInfoManager;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppInfoFactory implements Factory {
  private final Provider<AppInfoManager> appInfoProvider;

  /**
   * Yields the ApiLoggerFactory, which is passed second to the module.
   */
  private final Provider<ApiLoggerFactory> sessionProvider;

  public AppInfoFactory(Provider<AppInfoManager> appInfoProvider,
      Provider<ApiLoggerFactory> sessionProvider) {
    this.appInfoProvider = appInfoProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public AppInfoManager get() {
    return provideAppInfo(appInfoProvider.get(), sessionProvider.get());
  }

  public static AppInfoFactory create(Provider<AppInfoManager> appInfoProvider,
      Provider<ApiLoggerFactory> sessionProvider) {
    return new AppInfoFactory(appInfoProvider, sessionProvider);
  }

  public static AppInfoManager provideAppInfo(AppInfoManager appInfo,
      ApiLoggerFactory sessionManager) {
    // checkNotNullFromProvides throws NullPointerException when the module returns null, so
    // callers never receive a null AppInfoManager.
    return Preconditions.checkNotNullFromProvides(ApiLoggingModule.INSTANCE.provideLoggingAppInfoManager(appInfo, sessionManager));
  }
}
