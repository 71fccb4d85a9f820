package com.dratetec.mobilesdk.recording.internal;

import com.dratetec.mobilesdk.core.api.TrueMotionCore;
import com.dratetec.mobilesdk.core.api.appinfo.AppInfoManager;

import javax.inject.Provider;

import unnamed.ProviderFactory2;
import unnamed.nz6;

public final class AppInfoManagerFactory implements ProviderFactory2 {
  private final Provider<TrueMotionCore> coreProvider;

  public AppInfoManagerFactory(Provider<TrueMotionCore> coreProvider) {
    this.coreProvider = coreProvider;
  }

  @Override
  public AppInfoManager get() {
    // The core provider is resolved on each call, and no AppInfoManager is kept.
    return provideAppInfoManager(coreProvider.get());
  }

  public static AppInfoManagerFactory create(Provider<TrueMotionCore> coreProvider) {
    return new AppInfoManagerFactory(coreProvider);
  }

  /**
   * The cast throws ClassCastException if the module returns anything other than an
   * AppInfoManager.
   */
  public static AppInfoManager provideAppInfoManager(TrueMotionCore core) {
    return (AppInfoManager) nz6.d(CoreServicesModule.INSTANCE.provideAppInfoManager(core));
  }
}
