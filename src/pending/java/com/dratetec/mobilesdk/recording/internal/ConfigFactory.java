/*
 * Supplies a NetworkMonitor by passing the TrueMotionCoreHolder2 from its provider to
 * DaoProviders.instance.provideNetworkMonitor on each get call and returning the null-checked
 * result.
 */
package com.dratetec.mobilesdk.recording.internal;

import com.dratetec.mobilesdk.core.internal.NetworkMonitor;
import com.dratetec.mobilesdk.core.internal.TrueMotionCoreHolder2;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConfigFactory implements Factory {
  private final Provider<TrueMotionCoreHolder2> coreProvider;

  public ConfigFactory(Provider<TrueMotionCoreHolder2> coreProvider) {
    this.coreProvider = coreProvider;
  }

  @Override
  public NetworkMonitor get() {
    return provideConfig(coreProvider.get());
  }

  public static ConfigFactory create(Provider<TrueMotionCoreHolder2> coreProvider) {
    return new ConfigFactory(coreProvider);
  }

  /**
   * Static, so a holder already at hand can be used without a provider. A null from the
   * DaoProviders method makes checkNotNullFromProvides throw a NullPointerException.
   */
  public static NetworkMonitor provideConfig(TrueMotionCoreHolder2 core) {
    return Preconditions.checkNotNullFromProvides(DaoProviders.instance.provideNetworkMonitor(core));
  }
}
