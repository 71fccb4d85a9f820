/*
 * Dagger factory that turns a core holder into a TrueMotionCoreConfiguration: get() pulls the
 * holder from coreProvider on each call and hands it to ContextModule.provideConfiguration, whose
 * result must be non-null.
 */
package com.dratetec.mobilesdk.common.internal;

import com.dratetec.mobilesdk.core.api.TrueMotionCoreConfiguration;
import com.dratetec.mobilesdk.core.internal.TrueMotionCoreHolder2;

import javax.inject.Provider;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class ConfigurationFactory implements Factory {
  private final Provider<TrueMotionCoreHolder2> coreProvider;

  public ConfigurationFactory(Provider<TrueMotionCoreHolder2> coreProvider) {
    this.coreProvider = coreProvider;
  }

  @Override
  public final TrueMotionCoreConfiguration get() {
    return provideConfiguration(coreProvider.get());
  }

  public static ConfigurationFactory create(Provider<TrueMotionCoreHolder2> coreProvider) {
    return new ConfigurationFactory(coreProvider);
  }

  /**
   * Throws through Preconditions.checkNotNullFromProvides if the module returns null; otherwise
   * the module's value is returned unchanged.
   */
  public static TrueMotionCoreConfiguration provideConfiguration(TrueMotionCoreHolder2 core) {
    return Preconditions.checkNotNullFromProvides(ContextModule.INSTANCE.provideConfiguration(core));
  }
}
