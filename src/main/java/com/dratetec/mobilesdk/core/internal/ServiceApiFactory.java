/*
 * Dagger factory for ConfigApi. get() resolves a Retrofit per call, and newInstance asks
 * SdkModule.Companion.provideApiService to create the API from it.
 */
package com.dratetec.mobilesdk.core.internal;

import javax.inject.Provider;

import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServiceApiFactory implements Factory<ConfigApi> {
  private final Provider<Retrofit> retrofitProvider;

  public ServiceApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ConfigApi get() {
    return newInstance(retrofitProvider.get());
  }

  public static ServiceApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new ServiceApiFactory(retrofitProvider);
  }

  /**
   * The module result passes through Preconditions.checkNotNullFromProvides.
   */
  public static ConfigApi newInstance(Retrofit retrofitProvider) {
    // Despite its name, the parameter is a resolved Retrofit, not a provider. A null result from
    // the module raises a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(SdkModule.Companion.provideApiService(retrofitProvider));
  }
}
