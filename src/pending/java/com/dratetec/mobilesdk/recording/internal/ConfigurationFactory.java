package com.dratetec.mobilesdk.recording.internal;

import com.dratetec.mobilesdk.core.api.TrueMotionCoreConfiguration;
import com.dratetec.mobilesdk.core.internal.TrueMotionCoreHolder2;

import javax.inject.Provider;

import unnamed.ProviderFactory2;
import unnamed.ProvisionChecks;

/**
 * The TrueMotionCoreConfiguration is not built here. It is read from the core holder through
 * DaoProviders, so it reflects whatever that holder returns when get() runs.
 */
public final class ConfigurationFactory implements ProviderFactory2 {
  private final Provider<TrueMotionCoreHolder2> coreProvider;

  public ConfigurationFactory(Provider<TrueMotionCoreHolder2> coreProvider) {
    this.coreProvider = coreProvider;
  }

  @Override
  public TrueMotionCoreConfiguration get() {
    return provideConfiguration(coreProvider.get());
  }

  public static ConfigurationFactory create(Provider<TrueMotionCoreHolder2> coreProvider) {
    return new ConfigurationFactory(coreProvider);
  }

  public static TrueMotionCoreConfiguration provideConfiguration(TrueMotionCoreHolder2 core) {
    return ProvisionChecks.checkNotNull(DaoProviders.INSTANCE.provideTrueMotionCoreConfiguration(core));
  }
}
