/*
 * Dagger factory that builds the Retrofit instance through NetworkModule.provideRetrofit from the
 * core configuration, an OkHttpClient and a kotlinx.serialization Json. get() resolves the three
 * providers in that order on each call, so a new Retrofit is built each time unless an outer scope
 * caches it.
 */
package com.dratetec.mobilesdk.core.internal;

import com.dratetec.mobilesdk.core.api.TrueMotionCoreConfiguration;
import com.dratetec.mobilesdk.core.internal.di.module.NetworkModule;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import kotlinx.serialization.json.Json;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RetrofitFactory3 implements Factory {
  private final Provider<TrueMotionCoreConfiguration> configurationProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  /**
   * Supplies the kotlinx.serialization Json that NetworkModule receives for request and response
   * conversion.
   */
  private final Provider<Json> converterProvider;

  public RetrofitFactory3(Provider<TrueMotionCoreConfiguration> configurationProvider,
      Provider<OkHttpClient> okHttpClientProvider, Provider<Json> converterProvider) {
    this.configurationProvider = configurationProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.converterProvider = converterProvider;
  }

  @Override
  public Retrofit get() {
    // Java's left-to-right evaluation resolves the configuration, then the client, then the Json.
    return newInstance(configurationProvider.get(), okHttpClientProvider.get(), converterProvider.get());
  }

  public static RetrofitFactory3 create(Provider<TrueMotionCoreConfiguration> configurationProvider,
      Provider<OkHttpClient> okHttpClientProvider, Provider<Json> converterProvider) {
    return new RetrofitFactory3(configurationProvider, okHttpClientProvider, converterProvider);
  }

  public static Retrofit newInstance(TrueMotionCoreConfiguration configuration,
      OkHttpClient okHttpClient, Json converter) {
    // If provideRetrofit returns null, checkNotNullFromProvides throws a NullPointerException.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideRetrofit(configuration, okHttpClient, converter));
  }
}
