/*
 * Dagger factory for MergedSdkConfiguration. Each get() resolves the session state source, the
 * params source, the configuration provider and the coroutine scope, in that order. newInstance
 * passes the four values positionally to the constructor, so each call returns a distinct object
 * built on whatever instances the providers yield.
 */
package com.dratetec.mobilesdk.core.internal;

import com.dratetec.mobilesdk.core.internal.sdkconfiguration.MergedSdkConfiguration;

import javax.inject.Provider;

import dagger.internal.Factory;
import kotlinx.coroutines.CoroutineScope;

/**
 * Builds a MergedSdkConfiguration from the session state source, the params source, the
 * configuration provider and a CoroutineScope. Each get() creates a new one.
 */
public final class SdkConfigurationStateFactory implements Factory<MergedSdkConfiguration> {
  /**
   * Supplies the SessionStateSource, the first constructor argument.
   */
  private final Provider<SessionStateSource> sessionStateSourceProvider;

  /**
   * Supplies the ParamsSource, the second constructor argument.
   */
  private final Provider<ParamsSource> paramsSourceProvider;

  /**
   * Supplies the ConfigurationProvider, the third constructor argument.
   */
  private final Provider<ConfigurationProvider> configurationProvider;

  /**
   * Supplies the CoroutineScope handed to the merged configuration, the last constructor argument.
   */
  private final Provider<CoroutineScope> scopeProvider;

  public SdkConfigurationStateFactory(Provider<SessionStateSource> sessionStateSourceProvider,
      Provider<ParamsSource> paramsSourceProvider,
      Provider<ConfigurationProvider> configurationProvider, Provider<CoroutineScope> scopeProvider) {
    this.sessionStateSourceProvider = sessionStateSourceProvider;
    this.paramsSourceProvider = paramsSourceProvider;
    this.configurationProvider = configurationProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public MergedSdkConfiguration get() {
    // All four providers are resolved before construction, so an exception from any of them leaves
    // no partially built object.
    return newInstance(sessionStateSourceProvider.get(), paramsSourceProvider.get(), configurationProvider.get(), scopeProvider.get());
  }

  public static SdkConfigurationStateFactory create(
      Provider<SessionStateSource> sessionStateSourceProvider,
      Provider<ParamsSource> paramsSourceProvider,
      Provider<ConfigurationProvider> configurationProvider,
      Provider<CoroutineScope> scopeProvider) {
    return new SdkConfigurationStateFactory(sessionStateSourceProvider, paramsSourceProvider, configurationProvider, scopeProvider);
  }

  public static MergedSdkConfiguration newInstance(
      SessionStateSource sessionStateSourceProvider, ParamsSource paramsSourceProvider,
      ConfigurationProvider configurationProvider, CoroutineScope scopeProvider) {
    // The parameter names mirror the fields. The values are passed to the constructor unchanged,
    // and a constructor result is never null.
    return new MergedSdkConfiguration(sessionStateSourceProvider, paramsSourceProvider, configurationProvider, scopeProvider);
  }
}
