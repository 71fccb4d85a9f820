/*
 * Dagger factory that gets the TrueMotionCore from its provider on each get call and hands it to
 * CoreServicesModule's provideAppInfoManager, returning that AppInfoManager.
 */
package com.dratetec.mobilesdk.recording.internal;

import com.dratetec.mobilesdk.core.api.TrueMotionCore;
import com.dratetec.mobilesdk.core.api.appinfo.AppInfoManager;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppInfoManagerFactory implements Factory {
  private final Provider<TrueMotionCore> coreProvider;

  public AppInfoManagerFactory(Provider<TrueMotionCore> coreProvider) {
    this.coreProvider = coreProvider;
  }

  @Override
  public AppInfoManager get() {
    return provideAppInfoManager(coreProvider.get());
  }

  public static AppInfoManagerFactory create(Provider<TrueMotionCore> coreProvider) {
    return new AppInfoManagerFactory(coreProvider);
  }

  public static AppInfoManager provideAppInfoManager(TrueMotionCore core) {
    // checkNotNullFromProvides throws a NullPointerException when the module method returns null,
    // so get never yields null for this binding.
    return Preconditions.checkNotNullFromProvides(CoreServicesModule.INSTANCE.provideAppInfoManager(core));
  }
}
