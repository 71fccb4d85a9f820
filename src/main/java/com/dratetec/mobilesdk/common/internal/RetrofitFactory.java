/*
 * Dagger factory assembling a Retrofit instance from three providers: configuration, OkHttp client
 * and the Json value held in apiServiceProvider. Each get() pulls a fresh value from all three and
 * passes them to RetrofitModule.provideRetrofit, so nothing is cached here and any reuse depends
 * on the providers given to create.
 */
package com.dratetec.mobilesdk.common.internal;

import com.dratetec.mobilesdk.core.api.TrueMotionCoreConfiguration;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import dagger.internal.Preconditions;
import kotlinx.serialization.json.Json;
import dagger.internal.Factory;

public final class RetrofitFactory implements Factory {
  private final Provider<TrueMotionCoreConfiguration> configurationProvider;

  private final Provider<OkHttpClient> clientProvider;

  /**
   * Yields the kotlinx Json value passed as the third argument of provideRetrofit.
   */
  private final Provider<Json> apiServiceProvider;

  public RetrofitFactory(Provider<TrueMotionCoreConfiguration> configurationProvider,
      Provider<OkHttpClient> clientProvider, Provider<Json> apiServiceProvider) {
    this.configurationProvider = configurationProvider;
    this.clientProvider = clientProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public final Retrofit get() {
    // The three providers are queried in argument order, so any side effects in them happen
    // configuration first, then client, then Json.
    return provideRetrofit(configurationProvider.get(), clientProvider.get(), apiServiceProvider.get());
  }

  public static RetrofitFactory create(Provider<TrueMotionCoreConfiguration> configurationProvider,
      Provider<OkHttpClient> clientProvider, Provider<Json> apiServiceProvider) {
    return new RetrofitFactory(configurationProvider, clientProvider, apiServiceProvider);
  }

  /**
   * The argument order is configuration, client, then apiService, matching
   * RetrofitModule.provideRetrofit. The result passes through Preconditions.checkNotNullFromProvides before it is returned.
   */
  public static Retrofit provideRetrofit(TrueMotionCoreConfiguration configuration,
      OkHttpClient client, Json apiService) {
    return Preconditions.checkNotNullFromProvides(RetrofitModule.INSTANCE.provideRetrofit(configuration, client, apiService));
  }
}
