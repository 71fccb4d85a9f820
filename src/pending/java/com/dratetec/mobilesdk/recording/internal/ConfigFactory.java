package com.dratetec.mobilesdk.recording.internal;

import com.dratetec.mobilesdk.core.internal.NetworkMonitor;
import com.dratetec.mobilesdk.core.internal.TrueMotionCoreHolder2;

import javax.inject.Provider;

import unnamed.ProviderFactory2;
import unnamed.nz6;

/**
 * Supplies the NetworkMonitor that DaoProviders derives from the core holder.
 */
public final class ConfigFactory implements ProviderFactory2 {
  private final Provider<TrueMotionCoreHolder2> coreProvider;

  public ConfigFactory(Provider<TrueMotionCoreHolder2> coreProvider) {
    this.coreProvider = coreProvider;
  }

  @Override
  public NetworkMonitor get() {
    // Every call goes back to DaoProviders, and no monitor is held here.
    return provideConfig(coreProvider.get());
  }

  public static ConfigFactory create(Provider<TrueMotionCoreHolder2> coreProvider) {
    return new ConfigFactory(coreProvider);
  }

  public static NetworkMonitor provideConfig(TrueMotionCoreHolder2 core) {
    return nz6.d(DaoProviders.instance.provideNetworkMonitor(core));
  }
}
