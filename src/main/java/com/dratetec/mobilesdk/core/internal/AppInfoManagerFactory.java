package com.dratetec.mobilesdk.core.internal;

import com.dratetec.mobilesdk.core.api.appinfo.AppInfoManager;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Adds the logging decorator to an AppInfoManager. CoreComponent calls the static decorate with
 * its DefaultAppInfoManager and a ViewportUtils.
 */
public final class AppInfoManagerFactory implements Factory {
  private final Provider<AppInfoManager> managerProvider;

  private final Provider<ViewportUtils> utilsProvider;

  public AppInfoManagerFactory(Provider<AppInfoManager> managerProvider,
      Provider<ViewportUtils> utilsProvider) {
    this.managerProvider = managerProvider;
    this.utilsProvider = utilsProvider;
  }

  @Override
  public AppInfoManager get() {
    return decorate(managerProvider.get(), utilsProvider.get());
  }

  public static AppInfoManagerFactory create(Provider<AppInfoManager> managerProvider,
      Provider<ViewportUtils> utilsProvider) {
    return new AppInfoManagerFactory(managerProvider, utilsProvider);
  }

  public static AppInfoManager decorate(AppInfoManager manager, ViewportUtils storage) {
    return Preconditions.checkNotNullFromProvides(ApiLoggingModule.INSTANCE.provideLoggingAppInfoManager(manager, storage));
  }
}
