/*
 * Supplies the OkHttpClient that NetworkModule.Companion.provideBaseHttpClient builds from the
 * TrueMotionCoreConfiguration and a ServerErrorInterceptor. get() resolves the configuration
 * first, then the interceptor, and passes both to the static provideClientConfig, which rejects a
 * null client.
 */
package com.dratetec.mobilesdk.core.internal;

import com.dratetec.mobilesdk.core.api.TrueMotionCoreConfiguration;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OkHttpClientConfigFactory implements Factory {
  private final Provider<TrueMotionCoreConfiguration> configurationProvider;

  /**
   * Yields the ServerErrorInterceptor, which provideClientConfig passes to the module as its
   * second argument.
   */
  private final Provider<ServerErrorInterceptor> optionsProvider;

  public OkHttpClientConfigFactory(Provider<TrueMotionCoreConfiguration> configurationProvider,
      Provider<ServerErrorInterceptor> optionsProvider) {
    this.configurationProvider = configurationProvider;
    this.optionsProvider = optionsProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideClientConfig(configurationProvider.get(), optionsProvider.get());
  }

  public static OkHttpClientConfigFactory create(
      Provider<TrueMotionCoreConfiguration> configurationProvider,
      Provider<ServerErrorInterceptor> optionsProvider) {
    return new OkHttpClientConfigFactory(configurationProvider, optionsProvider);
  }

  public static OkHttpClient provideClientConfig(TrueMotionCoreConfiguration configuration,
      ServerErrorInterceptor serverErrorInterceptor) {
    // A null client from the module raises NullPointerException here rather than reaching the code
    // that uses the client.
    return Preconditions.checkNotNullFromProvides(NetworkModule.Companion.provideBaseHttpClient(configuration, serverErrorInterceptor));
  }
}
