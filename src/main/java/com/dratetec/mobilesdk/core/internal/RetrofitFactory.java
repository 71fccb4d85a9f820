/*
 * Supplies the authenticated Retrofit that the di.module NetworkModule builds from an OkHttpClient
 * and a base Retrofit. get() resolves the client first and then the base Retrofit. provideRetrofit
 * passes both to that module's INSTANCE and throws NullPointerException if it returns null.
 */
package com.dratetec.mobilesdk.core.internal;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RetrofitFactory implements Factory {
  private final Provider<OkHttpClient> clientProvider;

  /**
   * Yields the base Retrofit that provideRetrofit hands to the module alongside the client.
   */
  private final Provider<Retrofit> retrofitProvider;

  public RetrofitFactory(Provider<OkHttpClient> clientProvider,
      Provider<Retrofit> retrofitProvider) {
    this.clientProvider = clientProvider;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public Retrofit get() {
    return provideRetrofit(clientProvider.get(), retrofitProvider.get());
  }

  public static RetrofitFactory create(Provider<OkHttpClient> clientProvider,
      Provider<Retrofit> retrofitProvider) {
    return new RetrofitFactory(clientProvider, retrofitProvider);
  }

  public static Retrofit provideRetrofit(OkHttpClient client, Retrofit base) {
    return Preconditions.checkNotNullFromProvides(com.dratetec.mobilesdk.core.internal.di.module.NetworkModule.INSTANCE.provideAuthenticatedRetrofit(client, base));
  }
}
