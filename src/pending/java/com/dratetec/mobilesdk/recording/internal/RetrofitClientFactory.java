package com.dratetec.mobilesdk.recording.internal;

import com.dratetec.mobilesdk.core.api.TrueMotionCoreConfiguration;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import unnamed.JsonCodec;
import unnamed.ProviderFactory2;
import unnamed.ProvisionChecks;

/**
 * Assembles the Retrofit client through RetrofitModule from the SDK configuration, an
 * OkHttpClient, and the JsonCodec held as extraProvider.
 */
public final class RetrofitClientFactory implements ProviderFactory2 {
  private final Provider<TrueMotionCoreConfiguration> configurationProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<JsonCodec> extraProvider;

  public RetrofitClientFactory(Provider<TrueMotionCoreConfiguration> configurationProvider,
      Provider<OkHttpClient> okHttpClientProvider, Provider<JsonCodec> extraProvider) {
    this.configurationProvider = configurationProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.extraProvider = extraProvider;
  }

  @Override
  public Retrofit get() {
    // Nothing here caches the result. Each get() resolves all three inputs, left to right, and
    // calls RetrofitModule again.
    return provideRetrofit(configurationProvider.get(), okHttpClientProvider.get(), extraProvider.get());
  }

  public static RetrofitClientFactory create(Provider<TrueMotionCoreConfiguration> configurationProvider,
      Provider<OkHttpClient> okHttpClientProvider, Provider<JsonCodec> extraProvider) {
    return new RetrofitClientFactory(configurationProvider, okHttpClientProvider, extraProvider);
  }

  /**
   * The argument order must match RetrofitModule.provideRetrofit: configuration, then client, then
   * codec.
   */
  public static Retrofit provideRetrofit(TrueMotionCoreConfiguration configuration,
      OkHttpClient okHttpClient, JsonCodec extra) {
    return ProvisionChecks.checkNotNull(RetrofitModule.INSTANCE.provideRetrofit(configuration, okHttpClient, extra));
  }
}
