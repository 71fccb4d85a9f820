package com.dratetec.mobilesdk.common.internal;

import com.dratetec.mobilesdk.core.api.TrueMotionCoreConfiguration;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import unnamed.nz6;
import unnamed.t34;
import unnamed.wr2;

/**
 * All three providers are read on every get(). Nothing is cached here, so each call builds through
 * RetrofitModule.provideRetrofit again.
 */
public final class RetrofitFactory implements wr2 {
  private final Provider<TrueMotionCoreConfiguration> configurationProvider;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<t34> apiServiceProvider;

  /**
   * The constructor stores the providers only. None of them is read until get() is called.
   */
  public RetrofitFactory(Provider<TrueMotionCoreConfiguration> configurationProvider,
      Provider<OkHttpClient> clientProvider, Provider<t34> apiServiceProvider) {
    this.configurationProvider = configurationProvider;
    this.clientProvider = clientProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public final Retrofit get() {
    return provideRetrofit(configurationProvider.get(), clientProvider.get(), apiServiceProvider.get());
  }

  public static RetrofitFactory create(Provider<TrueMotionCoreConfiguration> configurationProvider,
      Provider<OkHttpClient> clientProvider, Provider<t34> apiServiceProvider) {
    return new RetrofitFactory(configurationProvider, clientProvider, apiServiceProvider);
  }

  /**
   * The argument order is configuration, client, then apiService, matching
   * RetrofitModule.provideRetrofit. The result passes through nz6.d before it is returned.
   */
  public static Retrofit provideRetrofit(TrueMotionCoreConfiguration configuration,
      OkHttpClient client, t34 apiService) {
    return nz6.d(RetrofitModule.INSTANCE.provideRetrofit(configuration, client, apiService));
  }
}
