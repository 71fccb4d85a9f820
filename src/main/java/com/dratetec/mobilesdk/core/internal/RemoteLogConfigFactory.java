/*
 * Builds a LogModelFactory from the TrueMotionCoreConfiguration, a TokenStore, the AppInfoManager
 * and a SdkInfoProvider. get() resolves the four providers in that order on each call and passes
 * them to newRemoteLogger. That method calls the constructor directly, so no null check is applied
 * and each call yields a new LogModelFactory.
 */
package com.dratetec.mobilesdk.core.internal;

import com.dratetec.mobilesdk.core.api.TrueMotionCoreConfiguration;
import com.dratetec.mobilesdk.core.api.appinfo.AppInfoManager;
import com.dratetec.mobilesdk.core.internal.logging.logger.remote.LogModelFactory;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class RemoteLogConfigFactory implements Factory {
  private final Provider<TrueMotionCoreConfiguration> configurationProvider;

  /**
   * Yields the TokenStore, passed second to the LogModelFactory constructor.
   */
  private final Provider<TokenStore> logSinkProvider;

  private final Provider<AppInfoManager> appInfoProvider;

  /**
   * Yields the SdkInfoProvider, passed last.
   */
  private final Provider<SdkInfoProvider> logBufferProvider;

  public RemoteLogConfigFactory(Provider<TrueMotionCoreConfiguration> configurationProvider,
      Provider<TokenStore> logSinkProvider, Provider<AppInfoManager> appInfoProvider,
      Provider<SdkInfoProvider> logBufferProvider) {
    this.configurationProvider = configurationProvider;
    this.logSinkProvider = logSinkProvider;
    this.appInfoProvider = appInfoProvider;
    this.logBufferProvider = logBufferProvider;
  }

  @Override
  public LogModelFactory get() {
    return newRemoteLogger(configurationProvider.get(), logSinkProvider.get(), appInfoProvider.get(), logBufferProvider.get());
  }

  public static RemoteLogConfigFactory create(
      Provider<TrueMotionCoreConfiguration> configurationProvider,
      Provider<TokenStore> logSinkProvider, Provider<AppInfoManager> appInfoProvider,
      Provider<SdkInfoProvider> logBufferProvider) {
    return new RemoteLogConfigFactory(configurationProvider, logSinkProvider, appInfoProvider, logBufferProvider);
  }

  public static LogModelFactory newRemoteLogger(TrueMotionCoreConfiguration configuration,
      TokenStore logSink, AppInfoManager appInfoManager, SdkInfoProvider logBuffer) {
    // The arguments go to the constructor positionally, in the order of this method's parameters.
    return new LogModelFactory(configuration, logSink, appInfoManager, logBuffer);
  }
}
