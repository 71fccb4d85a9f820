/*
 * Supplies the core configuration to the dependency graph. get() pulls the core holder from its
 * provider and passes it to the static provideConfiguration, which asks UbiCoreModule for the
 * configuration.
 */
package com.dratetec.mobilesdk.ubi.internal;

import com.dratetec.mobilesdk.core.api.TrueMotionCoreConfiguration;
import com.dratetec.mobilesdk.core.internal.TrueMotionCoreHolder2;

import javax.inject.Provider;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class CoreConfigurationFactory implements Factory<TrueMotionCoreConfiguration> {
  private final Provider<TrueMotionCoreHolder2> coreProvider;

  public CoreConfigurationFactory(Provider<TrueMotionCoreHolder2> coreProvider) {
    this.coreProvider = coreProvider;
  }

  @Override
  public TrueMotionCoreConfiguration get() {
    return provideConfiguration(coreProvider.get());
  }

  public static CoreConfigurationFactory create(Provider<TrueMotionCoreHolder2> coreProvider) {
    return new CoreConfigurationFactory(coreProvider);
  }

  /**
   * If the module returns null, this throws NullPointerException, so callers never receive a null
   * configuration.
   */
  public static TrueMotionCoreConfiguration provideConfiguration(TrueMotionCoreHolder2 core) {
    return Preconditions.checkNotNull(
        UbiCoreModule.INSTANCE.provideCoreConfiguration(core));
  }
}
