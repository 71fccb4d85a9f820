/*
 * Dagger factory that builds a new ConfigurationStore2 around the ConfigParser from its provider
 * on every get().
 */
package com.dratetec.mobilesdk.core.internal;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class SdkConfigFactory2 implements Factory {
  private final Provider<ConfigParser> sourceProvider;

  public SdkConfigFactory2(Provider<ConfigParser> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  @Override
  public ConfigurationStore2 get() {
    return newInstance(sourceProvider.get());
  }

  public static SdkConfigFactory2 create(Provider<ConfigParser> sourceProvider) {
    return new SdkConfigFactory2(sourceProvider);
  }

  /**
   * A plain constructor call; CoreComponent holds this factory in DoubleCheck, so there only one
   * store exists.
   */
  public static ConfigurationStore2 newInstance(ConfigParser source) {
    return new ConfigurationStore2(source);
  }
}
