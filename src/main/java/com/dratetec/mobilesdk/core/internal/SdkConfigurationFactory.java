/*
 * Dagger factory that builds an EffectiveConfigObserver. get() resolves the provider per call, and
 * newInstance constructs a new observer from the value.
 */
package com.dratetec.mobilesdk.core.internal;

import com.dratetec.mobilesdk.core.internal.sdkconfiguration.EffectiveConfigObserver;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class SdkConfigurationFactory implements Factory<EffectiveConfigObserver> {
  /**
   * Despite its name, this field supplies a SessionStateHolder, which is the observer's only
   * constructor argument.
   */
  private final Provider<SessionStateHolder> configProvider;

  public SdkConfigurationFactory(Provider<SessionStateHolder> configProvider) {
    this.configProvider = configProvider;
  }

  @Override
  public EffectiveConfigObserver get() {
    return newInstance(configProvider.get());
  }

  public static SdkConfigurationFactory create(Provider<SessionStateHolder> configProvider) {
    return new SdkConfigurationFactory(configProvider);
  }

  public static EffectiveConfigObserver newInstance(SessionStateHolder config) {
    return new EffectiveConfigObserver(config);
  }
}
